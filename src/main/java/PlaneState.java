/**
 * The plane PlaneCamera.buildPlane last set; zero before its first call.
 */
final class PlaneState {
	static int plane;
}
