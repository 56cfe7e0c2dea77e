/**
 * Holds one static counter, count, which starts at zero.
 */
final class SecondaryBufferUsage {
	static int count;
}
