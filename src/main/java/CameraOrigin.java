/**
 * Holds the eye x and z that a camera reset eases from, copied from EyeXHolder and EyeZHolder by
 * CameraUpdater.reset.
 */
final class CameraOrigin {
	static int startX;
	static int startZ;
}
