/**
 * Holds lightIntensity, a shared float that starts at 1.0.
 */
final class FloatHolderA {
	static float lightIntensity = 1.0F;
}
