/**
 * Holds camera paths as [path][point] = {x, height, z, zoom}; CameraUpdater.moveTo sets four
 * points each for path 0 (eye) and path 1 (look target).
 */
final class CameraPaths {
	static int[][][] points;
}
