/**
 * Client-wide state: the outgoing game buffer, the scene's south-west corner (x), the local
 * player's index, the redrawn component rectangles, and the player variables (varps) with the
 * varbit table that reads bit ranges of them.
 */
final class ClientState implements VarpDecoder {
	static PacketStreamBuffer outBuffer = new PacketStreamBuffer(5000);
	static int regionBaseX;
	static int localPlayerIndex = -1;
	static boolean[] redrawn = new boolean[100];
	static ClientState varpSource = new ClientState();
	int[] varps = new int[4000];
	// The varbits, by id, as the varbit archive defines them.
	VarbitDefinition[] varbits = new VarbitDefinition[0];

	// File n of the archive's group 0 is varbit n: the varp (short), its low and high bit (bytes).
	final void loadVarbits(ArchiveIndex archive) {
		varbits = new VarbitDefinition[archive.getFileCount(0, 0)];
		for (int id = 0; id < varbits.length; id++) {
			byte[] data = archive.getFile(0, id, 0);
			if (data != null) {
				StreamBuffer buffer = new StreamBuffer(data);
				VarbitDefinition varbit = varbits[id] = new VarbitDefinition();
				varbit.owner = this;
				varbit.varp = buffer.readUnsignedShort((byte) 0);
				varbit.lowBit = buffer.readUnsignedByte((byte) 0);
				varbit.highBit = buffer.readUnsignedByte((byte) 0);
			}
		}
	}

	final VarbitDefinition lookup(int varbitId, byte unused) {
		return varbits[varbitId];
	}

	@Override
	public final int getVarpValue(int unused, int varbitId) {
		VarbitDefinition varbit = varbits[varbitId];
		return varps[varbit.varp] >> varbit.lowBit & varbit.mask();
	}

	@Override
	public final int getVarpValueByIndex(int varpId, int unused) {
		return varps[varpId];
	}

	/**
	 * Queues a loc change on a tile slot (0 wall, 1 wall decoration, 2 interactive, 3 ground
	 * decoration): id -1 removes the loc. A change already queued for the slot is replaced. It is
	 * applied after startDelay cycles; endCycle is kept with it.
	 */
	static final void updateObject(int x, int rotation, int slot, byte unused, int type, int endCycle, int id, int startDelay,
			int y, int plane) {
		PendingUpdate change = null;
		for (PendingUpdate node = (PendingUpdate) UpdateQueues.primary.startTailIteration((byte) 57); node != null;
				node = (PendingUpdate) UpdateQueues.primary.previousNode(-20740)) {
			if (node.plane == plane && node.x == x && node.y == y && node.slot == slot) {
				change = node;
				break;
			}
		}
		if (change == null) {
			change = new PendingUpdate(plane, slot, x, y);
			UpdateQueues.primary.addLast(true, change);
		}
		change.id = id;
		change.type = type;
		change.rotation = rotation;
		change.startCycle = GameClock.cycle + startDelay;
		change.endCycle = endCycle;
		change.active = true;
	}
}
