/**
 * Keeps one shared int offset, zero until it is set.
 */
final class SampleBase {
	static int baseOffset;
}
