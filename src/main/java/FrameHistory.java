/**
 * Holds lastFrame, one shared int, zero until assigned.
 */
final class FrameHistory {
	static int lastFrame;
}
