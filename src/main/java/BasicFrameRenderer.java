/**
 * Holds one static int, progress, which is zero until assigned.
 */
final class BasicFrameRenderer {
	static int progress;
}
