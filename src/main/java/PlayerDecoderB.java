final class PlayerDecoderB {
	/**
	 * One bit per outside player says whether it has an update; then both lists are rebuilt from
	 * the players array, the local player first.
	 */
	static final void decodeRemote(PacketStreamBuffer stream, int unused) {
		stream.markBitPosition(8);
		for (int i = 0; i < OutsidePlayerCount.count; i++) {
			int slot = OutsidePlayerIndices.indices[i];
			if (stream.readBits(0, 1) != 0)
				Channel.readUpdate(slot, stream, 2);
		}
		stream.alignToByte(-97);
		int self = ClientState.localPlayerIndex;
		LocalPlayerCount.count = 0;
		OutsidePlayerCount.count = 0;
		ToneEnvelope.playerIndices[LocalPlayerCount.count++] = self;
		for (int slot = 0; slot < 2048; slot++) {
			if (slot == self)
				continue;
			if (TextureLoader.players[slot] != null)
				ToneEnvelope.playerIndices[LocalPlayerCount.count++] = slot;
			else
				OutsidePlayerIndices.indices[OutsidePlayerCount.count++] = slot;
		}
	}
}
