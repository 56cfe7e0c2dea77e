final class CameraTarget {
	static int noneValue = -1;
}
