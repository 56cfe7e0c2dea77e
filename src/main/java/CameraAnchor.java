final class CameraAnchor {
	static int x;
}
