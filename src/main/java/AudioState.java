/**
 * Holds one static flag, changed, which is false until set.
 */
final class AudioState {
	static boolean changed;
}
