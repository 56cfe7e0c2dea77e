/**
 * Holds memberCount, a static int starting at 0.
 */
final class ChannelState {
	static int memberCount;
}
