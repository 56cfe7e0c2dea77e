/**
 * The update of a player outside the local list, kept at region level (64 tiles) in
 * PlayerSyncStore as plane << 28 | regionX << 14 | regionY.
 */
final class Channel {
	/**
	 * Type 0 brings the player into the local list at a tile of its region (6 bits x, 6 bits y,
	 * then a mask-update bit), 1 changes its plane, 2 changes the plane and steps one region in one
	 * of 8 directions, 3 sets plane and region.
	 */
	static final void readUpdate(int slot, PacketStreamBuffer buffer, int bits) {
		PlayerSync sync = PlayerSyncStore.entries[slot];
		if (sync == null)
			sync = PlayerSyncStore.entries[slot] = new PlayerSync();
		int type = buffer.readBits(0, 2);
		int plane = sync.position >> 28;
		int regionX = sync.position >> 14 & 0x3fff;
		int regionY = sync.position & 0x3fff;
		if (type == 0) {
			int x = (regionX << 6) + buffer.readBits(0, 6) - ClientState.regionBaseX;
			int y = (regionY << 6) + buffer.readBits(0, 6) - Region.regionBaseY;
			Player player = TextureLoader.players[slot] = new Player();
			player.index = slot;
			player.z = (byte) plane;
			player.posX[0] = x;
			player.posY[0] = y;
			player.fineX = x * 512 + player.getSize(-25747) * 256;
			player.fineY = y * 512 + player.getSize(-25747) * 256;
			// A set bit queues the new player for a mask update (its appearance).
			if (buffer.readBits(0, 1) != 0)
				UpdateList.pendingIndices[UpdateSequence.sequence++] = slot;
			return;
		}
		if (type == 1) {
			plane = plane + buffer.readBits(0, 2) & 3;
		} else if (type == 2) {
			int packed = buffer.readBits(0, 5);
			plane = plane + (packed >> 3) & 3;
			int direction = packed & 7;
			// 0 to 2 step y down, 5 to 7 up; 0, 3 and 5 step x down, 2, 4 and 7 up.
			if (direction <= 2)
				regionY--;
			else if (direction >= 5)
				regionY++;
			if (direction == 0 || direction == 3 || direction == 5)
				regionX--;
			else if (direction == 2 || direction == 4 || direction == 7)
				regionX++;
		} else {
			int packed = buffer.readBits(0, 18);
			plane = packed >> 16;
			regionX = packed >> 8 & 0xff;
			regionY = packed & 0xff;
		}
		sync.position = plane << 28 | regionX << 14 | regionY;
	}
}
