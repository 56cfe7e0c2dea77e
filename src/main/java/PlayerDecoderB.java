final class PlayerDecoderB {
	/**
	 * One bit per outside player says whether it has an update; then both lists are rebuilt from
	 * the players array (slots 1 to 2047, as the player sync has them), the local player first,
	 * and the queued players' masks are read.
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
		for (int slot = 1; slot < 2048; slot++) {
			if (slot == self)
				continue;
			if (TextureLoader.players[slot] != null)
				ToneEnvelope.playerIndices[LocalPlayerCount.count++] = slot;
			else
				OutsidePlayerIndices.indices[OutsidePlayerCount.count++] = slot;
		}
		for (int i = 0; i < UpdateSequence.sequence; i++)
			readMasks(stream, UpdateList.pendingIndices[i]);
	}

	/**
	 * A mask byte (bit 0x80: a second byte follows, shifted left 8), then per set bit: 0x1
	 * animation (short id, 65535 none; byte delay), 0x2 spot graphic (short id, short delay), 0x4
	 * overhead text (string), 0x8 entity to face (short, 65535 none), 0x10 appearance (byte
	 * length, the block), 0x20 tile to face (two shorts, world x and y), 0x40 movement type (byte:
	 * 0 slow, 1 walk, 2 run), 0x100 forced movement (signed bytes: start x, y, end x, y as tiles
	 * from the player's tile; shorts: start and end cycles from now; byte direction 0-3). A move
	 * the movement update held back is queued after them, with the movement type.
	 */
	static final void readMasks(PacketStreamBuffer in, int slot) {
		Player player = TextureLoader.players[slot];
		int mask = in.readUnsignedByte((byte) 0);
		if ((mask & 0x80) != 0)
			mask += in.readUnsignedByte((byte) 0) << 8;
		if ((mask & 0x1) != 0) {
			int id = in.readUnsignedShort((byte) 0);
			player.animationDelay = in.readUnsignedByte((byte) 0);
			player.animationId = id == 65535 ? -1 : id;
			player.animationFrame = 0;
			player.animationCycle = 0;
		}
		if ((mask & 0x2) != 0) {
			int id = in.readUnsignedShort((byte) 0);
			player.graphicId = id == 65535 ? -1 : id;
			player.graphicStartCycle = GameClock.cycle + in.readUnsignedShort((byte) 0);
		}
		if ((mask & 0x4) != 0) {
			player.text = in.readString(false);
			player.textTimer = 100;
		}
		if ((mask & 0x8) != 0) {
			int target = in.readUnsignedShort((byte) 0);
			player.faceTarget = target == 65535 ? -1 : target;
		}
		if ((mask & 0x10) != 0) {
			byte[] data = new byte[in.readUnsignedByte((byte) 0)];
			in.read(0, 0, data.length, data);
			StreamBuffer look = PlayerSyncState.cachedAppearances[slot] = new StreamBuffer(data);
			player.readAppearance(0, look);
		}
		if ((mask & 0x20) != 0) {
			int dx = (in.readUnsignedShort((byte) 0) - ClientState.regionBaseX) * 512 + 256 - player.fineX;
			int dy = (in.readUnsignedShort((byte) 0) - Region.regionBaseY) * 512 + 256 - player.fineY;
			if (dx != 0 || dy != 0)
				player.setOrientation((int) (Math.atan2(-dx, -dy) * 2607.5945876176133) & 0x3fff, 0, true);
		}
		if ((mask & 0x40) != 0) {
			int type = in.readUnsignedByte((byte) 0);
			PlayerMovement.movementTypes[slot] = (byte) type;
			player.running = type == 2;
		}
		if ((mask & 0x100) != 0) {
			player.forceStartX = player.posX[0] + in.readByte(false);
			player.forceStartZ = player.posY[0] + in.readByte(false);
			player.forceEndX = player.posX[0] + in.readByte(false);
			player.forceEndZ = player.posY[0] + in.readByte(false);
			player.forceMoveStartCycle = GameClock.cycle + in.readUnsignedShort((byte) 0);
			player.forceMoveEndCycle = GameClock.cycle + in.readUnsignedShort((byte) 0);
			player.forceDirection = in.readUnsignedByte((byte) 0);
			player.waypointCount = 0;
			player.posX[0] = player.forceEndX;
			player.posY[0] = player.forceEndZ;
		}
		if (player.pendingMove) {
			player.moveTo(PlayerMovement.movementTypes[slot], player.pendingX, (byte) -93, player.pendingY);
			player.pendingMove = false;
		}
	}
}
