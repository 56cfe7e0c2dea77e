/**
 * Holds the shared camera height as a static int, 0 at start.
 */
final class CameraHeightHolder {
	static int cameraHeight;
}
