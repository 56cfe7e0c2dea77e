final class PacketSizeHolder {
	static int packetSize;

	/**
	 * Reads the map region of a plain scene: the 8-tile chunk at its centre, x then y, as two
	 * shorts. The scene's base lies half a scene south-west of that chunk, and every 64-tile
	 * region the scene covers goes into RegionList.regionIds, x-major. A plain scene is mode 0:
	 * coming from a scene of copied chunks (mode 1) the NPCs are dropped (MobileTracker.updateRegion).
	 */
	static final void applyOpcodeA(int dummy) {
		PacketStreamBuffer in = Connection.inBuffer;
		ModeHolder.mode = 0;
		MobileTracker.updateRegion(22);
		setBase(in.readUnsignedShort((byte) -128), in.readUnsignedShort((byte) -128));
		SceneChunks.chunkTemplates = null;
		int firstX = ClientState.regionBaseX >> 6;
		int firstY = Region.regionBaseY >> 6;
		int lastX = ClientState.regionBaseX + SceneBounds.sizeX - 1 >> 6;
		int lastY = Region.regionBaseY + SceneExtent.sizeY - 1 >> 6;
		int[] ids = new int[(lastX - firstX + 1) * (lastY - firstY + 1)];
		int count = 0;
		for (int x = firstX; x <= lastX; x++) {
			for (int y = firstY; y <= lastY; y++) {
				ids[count++] = x << 8 | y;
			}
		}
		RegionList.regionIds = ids;
	}

	/**
	 * Centres the scene on the 8-tile chunk (chunkX, chunkY): its base lies half a scene south-west
	 * of it. The players and NPCs keep their place in the world, so their scene positions move by
	 * the change of base.
	 */
	static final void setBase(int chunkX, int chunkY) {
		ModelMatrixPosition.centerChunkX = chunkX;
		ActionCounter.actionCount = chunkY;
		int baseX = (chunkX - (SceneBounds.sizeX >> 4)) * 8;
		int baseY = (chunkY - (SceneExtent.sizeY >> 4)) * 8;
		int dx = ClientState.regionBaseX - baseX;
		int dy = Region.regionBaseY - baseY;
		ClientState.regionBaseX = baseX;
		Region.regionBaseY = baseY;
		for (Player player : TextureLoader.players) {
			moveMob(player, dx, dy);
		}
		for (int i = 0; i < CountHolder2.listCount; i++) {
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, IndexHolder.indices[i]);
			moveMob(node == null ? null : node.npc, dx, dy);
		}
	}

	private static void moveMob(Mob mob, int dx, int dy) {
		if (mob != null) {
			for (int step = 0; step < mob.posX.length; step++) {
				mob.posX[step] += dx;
				mob.posY[step] += dy;
			}
			mob.fineX += dx * 512;
			mob.fineY += dy * 512;
		}
	}
}
