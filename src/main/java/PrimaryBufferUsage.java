/**
 * Keeps one shared int count, which starts at zero.
 */
final class PrimaryBufferUsage {
	static int count;
}
