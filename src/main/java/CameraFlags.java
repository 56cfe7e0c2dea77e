/**
 * Holds arrived, which CameraUpdater.moveTo clears whenever a server camera move starts.
 */
final class CameraFlags {
	static boolean arrived;
}
