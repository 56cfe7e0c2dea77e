/**
 * Holds the static float fromStrength, 0.0 until it is assigned.
 */
final class ShadowFade {
	static float fromStrength;
}
