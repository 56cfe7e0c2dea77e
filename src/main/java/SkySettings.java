/**
 * Holds the static float skyColour, which starts at 1.0.
 */
final class SkySettings {
	static float skyColour = 1.0F;
}
