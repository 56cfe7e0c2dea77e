final class PacketSender {

	static ArchiveIndex archiveA;
	static int writeCount;

	static byte[] data;
	static int slotIndex;

	static ArchiveIndex archiveB;

	/**
	 * Sends the opcode followed by a short and an int.
	 */
	static final void sendPacket(byte check, int value, int target) {
		// Write opcode to network
		PacketWriter.beginPacket((byte) 118, OpcodeHolder.outgoingOpcode);
		// A check above -5 also drops data and both archives before writing.
		if (check > -5) {
			clearArchives(true);
		}

		Ticker.tickCount++;
		writeCount++;
		// After the opcode, the field order is fixed: value as a short, then target as an int.
		ClientState.outBuffer.writeShortA(1464076016, value);
		ClientState.outBuffer.writeInt(-1, target);
	}

	public static void clearArchives(boolean flag) {
		if (!flag) {
			data = null;
		}
		data = null;

		// reset stored archives
		archiveA = null;

		archiveB = null;
	}
}
