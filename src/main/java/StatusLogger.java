final class StatusLogger {
	// Sync packets sent (SpriteBinding.writeSyncPacket).
	static int packetCount;

	/**
	 * Sleeps for the given number of milliseconds; an interrupt ends the sleep early.
	 */
	static final void logValue(long millis, int dummy) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
