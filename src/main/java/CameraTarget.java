final class CameraTarget {
	static int cameraY;
	static int noneValue = -1;
	static int z;
}
