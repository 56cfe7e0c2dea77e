/**
 * Holds the shared music volume, which starts at 255 until changed.
 */
final class AudioSettings {
	static int musicVolume = 255;
}
