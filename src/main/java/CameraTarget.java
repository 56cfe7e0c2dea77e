final class CameraTarget {
	static int noneValue = -1;
	static int z;
}
