/**
 * Holds one static flag, directUnavailable, which starts false until set.
 */
final class BufferSupport {
	static boolean directUnavailable;
}
