final class PlayerDecoder {
	/**
	 * One bit per local player says whether it has a movement update; the local player keeps its
	 * slot even when it does not move. The mask-update queue starts empty.
	 */
	static final void decodeLocal(byte unused, PacketStreamBuffer stream) {
		UpdateSequence.sequence = 0;
		stream.markBitPosition(8);
		for (int i = 0; i < LocalPlayerCount.count; i++) {
			int slot = ToneEnvelope.playerIndices[i];
			if (stream.readBits(0, 1) != 0)
				RegionLoader2.readPlayerUpdate(2, stream, slot);
		}
		stream.alignToByte(-97);
	}
}
