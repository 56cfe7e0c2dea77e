/**
 * Holds the static float fromSkyColour, 0.0 until it is assigned.
 */
final class SkyFade {
	static float fromSkyColour;
}
