final class LocChanges {
	// The timed loc changes (PendingLocChange) that ModelBufferRenderer.processPendingObjects runs.
	static NodeList2 pending = new NodeList2();
	/**
	 * The zone update that adds one: its tile (x << 4 | y in the zone), shape << 2 | rotation, the
	 * loc shown (a short; its type's footprint is taken), the cycles before it shows and the cycles
	 * it stays (shorts).
	 */
	static IncommingOpcode timedChangePacket = new IncommingOpcode(14, 8);
}
