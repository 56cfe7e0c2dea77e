final class OpcodeStateB {
	/**
	 * Reads the map region of a scene built from copied chunks: the 8-tile chunk at its centre, x
	 * then y, as two shorts, then for each plane, chunk column and chunk row one bit, and when it is
	 * set the 26-bit template of the chunk copied there (plane << 24 | x << 14 | y << 3 | rotation
	 * << 1). The regions the templates copy from go into RegionList.regionIds. Such a scene is mode
	 * 1: the NPCs are dropped (MobileTracker.updateRegion), the server lists them anew.
	 */
	static final void applyOpcodeB(int dummy) {
		PacketStreamBuffer in = Connection.inBuffer;
		ModeHolder.mode = 1;
		MobileTracker.updateRegion(22);
		PacketSizeHolder.setBase(in.readUnsignedShort((byte) -128), in.readUnsignedShort((byte) -128));
		int columns = SceneBounds.sizeX >> 3;
		int rows = SceneExtent.sizeY >> 3;
		SceneChunks.chunkTemplates = new int[4][columns][rows];
		int[] ids = new int[4 * columns * rows];
		int count = 0;
		in.markBitPosition(8);
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < columns; x++) {
				for (int y = 0; y < rows; y++) {
					int template = -1;
					if (in.readBits(0, 1) == 1) {
						template = in.readBits(0, 26);
						int id = (template >> 14 & 0x3ff) / 8 << 8 | (template >> 3 & 0x7ff) / 8;
						int i = 0;
						while (i < count && ids[i] != id)
							i++;
						if (i == count)
							ids[count++] = id;
					}
					SceneChunks.chunkTemplates[plane][x][y] = template;
				}
			}
		}
		in.alignToByte(-83);
		RegionList.regionIds = java.util.Arrays.copyOf(ids, count);
	}
}
