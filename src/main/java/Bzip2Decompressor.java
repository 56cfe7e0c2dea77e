/**
 * Keeps the working arrays of a decompressor, sized once in the constructor, next to three static
 * helpers that share only their call counters. applyTileDecoration rebuilds the ground-item stack
 * shown on a scene tile from up to three distinct item ids in that tile's pile, and removes the
 * stack when the pile is missing or empty. sendStringPacket queues a string command in the shared
 * output buffer. isTileFlagged tests a tile's flag bits, its blocked state and any object on it.
 */
final class Bzip2Decompressor {
	int outPos;
	static int checkCount;
	int origPointer;
	int[][] codeSymbols;
	int nInUse;
	int[] symbolMap;
	byte[][] len;
	int[] groupMap;
	int selectorCount;
	static int decodeCount;
	byte flag;
	static int callCount;
	int runLength;
	int blockSize;
	byte[] blockBuffer;
	int bitBuffer;
	byte[] mtfBuffer;
	int bitCount;
	boolean[] inUseGroups;
	int nextSym;
	int alphaSize;
	int minLen;
	int tPos;
	int maxLen;
	byte[] selectorBuf;
	int streamPos;
	static IncommingOpcode tileTextPacket = new IncommingOpcode(3, -1);
	int[] minLens;
	byte[] bytesOut;
	int[][] limit;
	int[] cftab;
	int eob;
	byte[] input;
	int[][] base;
	static int flashCategory = -1;
	byte[] selectors;

	static int unusedFlag = 0;
	boolean[] inUse256;

	Bzip2Decompressor() {
		codeSymbols = new int[6][258];
		symbolMap = new int[256];
		blockSize = 0;
		len = new byte[6][258];
		blockBuffer = new byte[18002];
		tPos = 0;
		cftab = new int[257];
		mtfBuffer = new byte[256];
		selectorBuf = new byte[18002];
		minLens = new int[6];
		groupMap = new int[16];
		base = new int[6][258];
		limit = new int[6][258];
		selectors = new byte[4096];
		inUse256 = new boolean[256];
		inUseGroups = new boolean[16];
	}

	public static void reset(byte flag) {
		tileTextPacket = null;

		if (flag < 75) {
			reset((byte) -110);
		}
	}

	/**
	 * Empty text sends nothing. Otherwise the sent-packet counter is bumped, the packet is begun,
	 * and the body is a byte holding StringUtil.byteLength of the text followed by the text
	 * itself.
	 */
	static final void sendStringPacket(String text, int check) {
		callCount++;

		if (!text.equals("")) {
			if (check <= 122) {
				flashCategory = 126;
			}

			PacketCounters.sentPackets++;
			PacketWriter.beginPacket(((byte) (118)),
					CommandOpcodes.stringCommand);
			ClientState.outBuffer
					.writeByte(((byte) (-82)), StringUtil.byteLength(1, text));
			ClientState.outBuffer.writeString(text, 57);
		}
	}

	static final void applyTileDecoration(int plane, int x, int check, int y) {
		decodeCount++;

		int absoluteX = ClientState.regionBaseX + x;
		int absoluteY = Region.regionBaseY + y;
		if (SceneTiles.tiles != null && x >= 0 && y >= 0
				&& SceneBounds.sizeX > x
				&& y < SceneExtent.sizeY) {

			// The table key packs the plane from bit 28, absolute Y from bit 14 and absolute X in
			// the low bits; plane 1 at (3200, 3200) gives 268435456 + 52428800 + 3200 = 320867456.
			GroundItemPile itemList = (GroundItemPile) GroundItemTable.groundItems
					.get(106, absoluteY << 14 | plane << 28 | absoluteX);

			if (itemList == null) {
				GroundStacks.removeStack(plane, x, y);
			} else {
				GroundItem firstItem = (GroundItem) itemList.items
						.startTailIteration((byte) 86);
				if (firstItem != null) {
					// A reused stack gets both overlay ids reset to -1, so overlays left from an
					// earlier pile do not survive when the pile now holds fewer distinct ids.
					LayeredGroundEntity stack = (LayeredGroundEntity) GroundStacks
							.removeStack(plane, x, y);
					if (stack == null) {
						stack = new LayeredGroundEntity();
					} else {
						stack.overlayId1 = -1;
						stack.overlayId2 = -1;
					}
					if (check != 0) {
						sendStringPacket(null, -91);
					}
					stack.baseId = firstItem.itemId;
					stack.baseOffset = firstItem.amount;

					// pick up to two further items whose ids differ from those already shown
					while (true) {
						GroundItem nextItem = (GroundItem) itemList.items
								.previousNode(-20740);
						if (nextItem == null) {
							break;
						}
						if (nextItem.itemId != stack.baseId) {
							stack.overlayId2 = nextItem.itemId;
							stack.overlayOffset2 = nextItem.amount;

							// Every later item whose id matches neither shown id overwrites
							// overlay 1, so the last such item reached wins; when the list runs
							// out, the stack is placed and the method returns.
							while (true) {
								GroundItem thirdItem = (GroundItem) itemList.items
										.previousNode(check ^ 0xffffaefc);
								if (thirdItem == null) {
									// The height is sampled at the tile centre, x << 9 plus 256,
									// so tile x 3 samples at 1792.
									GroundStackPlacement.addStack(plane, x, y,
											NameEntry.sampleHeight(
													(x << 9) - -256, ~check, plane,
													256 + (y << 9)),
											stack);
									return;
								}

								if (stack.baseId != thirdItem.itemId
										&& stack.overlayId2 != thirdItem.itemId) {
									stack.overlayOffset1 = thirdItem.amount;
									stack.overlayId1 = thirdItem.itemId;
								}

							}
						}
					}
					// Reached when every further item repeats the base id, so the stack shows the
					// base item alone.
					GroundStackPlacement.addStack(plane, x, y,
							NameEntry.sampleHeight(
									(x << 9) - -256, ~check, plane,
									256 + (y << 9)),
							stack);
				} else {
					GroundStacks.removeStack(plane, x, y);
				}
			}
		}
	}

	static final boolean isTileFlagged(int flags, int position, boolean keep) {
		if (!keep) {
			tileTextPacket = null;
		}
		checkCount++;

		// The non-short-circuit | means isBlocked is evaluated even when bit 17 or 18 of flags is
		// already set.
		if ((flags & 0x60000) != 0
				| TileFlags.isBlocked(position, flags, 110)) {
			return true;
		}

		if (TileObjects.hasObject(122, position, flags)) {
			return true;
		}
		return false;
	}

}
