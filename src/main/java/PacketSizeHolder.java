final class PacketSizeHolder {
	static int packetSize;

	/**
	 * Reads the map region of a plain scene: the 8-tile chunk at its centre, x then y, as two
	 * shorts. The scene's base lies half a scene south-west of that chunk, and every 64-tile
	 * region the scene covers goes into RegionList.regionIds, x-major.
	 */
	static final void applyOpcodeA(int dummy) {
		PacketStreamBuffer in = Connection.inBuffer;
		int chunkX = in.readUnsignedShort((byte) -128);
		int chunkY = in.readUnsignedShort((byte) -128);
		ModelMatrixPosition.lastKey = chunkX;
		ActionCounter.actionCount = chunkY;
		ClientState.regionBaseX = (chunkX - (SceneBounds.sizeX >> 4)) * 8;
		Region.regionBaseY = (chunkY - (SceneExtent.sizeY >> 4)) * 8;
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
}
