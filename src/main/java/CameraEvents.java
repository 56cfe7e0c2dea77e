/**
 * Holds one static flag, justArrived, false until set.
 */
final class CameraEvents {
	static boolean justArrived;
}
