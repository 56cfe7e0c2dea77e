final class CameraOrigin {
	static int startY;
	static int startZ;
}
