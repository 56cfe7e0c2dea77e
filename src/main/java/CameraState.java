/**
 * Holds the eye's index into CameraPaths.points, -1 with no path running; moveTo sets 0 and reset
 * sets -1.
 */
final class CameraState {
	static int pathIndex = -1;
}
