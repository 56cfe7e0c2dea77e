/**
 * Holds the shared camera x as a static int, 0 at start.
 */
final class CameraXHolder {
	static int cameraX;
}
