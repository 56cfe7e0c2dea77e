/**
 * Holds fromLightIntensity, a shared float that starts at 0.
 */
final class FloatStartHolder {
	static float fromLightIntensity;
}
