/**
 * Stores the placement of a spawn (region, alignment, origin, size, tile, rotation, priority,
 * flag) and hands out SpawnQueueRegistry.pendingQueue as its sprite queue when check is -110. Its
 * static helpers decode an opcode's operand size and append sound events to ChatQueue.entries,
 * holding at most 50.
 */
final class PendingSpawn implements SpawnSource {
	int rotation;
	int priority;
	boolean flag;
	int originX;
	int tileY;
	int sizeX;
	Region region;
	static float floatValue;
	static StateHolder spawnState;
	int sizeY;
	int originY;
	Alignment alignment;
	int tileX;
	static int queueSoundCount;
	static int getCount;
	@Override
	public final RequestQueue getSpawnSprite(byte check) {
		if (check != -110)
			return null;
		getCount++;
		return SpawnQueueRegistry.pendingQueue;
	}
	final static int getOperandSize(int opcode, int dummy) {
		opcodeCount++;
		int type = opcode & 0x3F;
		// Only bits 6 and 7 survive the mask and shift, so size is 0 to 3; opcode 146 gives type
		// 18, size 2 and a result of 4.
		int size = (opcode & 0xC3) >> 6;
		if (dummy != -20868)
			clearStatics(62);
		// Type 18 yields 1 << size and types 19 and 21 yield 16 << size; every other type falls
		// through to 0.
		if (type == 18) {
			if (size == 0)
				return 1;
			if (size == 1)
				return 2;
			if (size == 2)
				return 4;
			if (size == 3)
				return 8;
		} else if (type == 19 || type == 21) {
			if (size == 0)
				return 16;
			if (size == 1)
				return 32;
			if (size == 2)
				return 64;
			if (size == 3)
				return 128;
		}
		return 0;
	}
	public static void clearStatics(int check) {
		if (check <= 105)
			getOperandSize(-126, 0);
		outgoingOpcode = null;
		scopeType = null;
		channels = null;
	}
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(60, -1);
	static int localCount;
	static ScopeType scopeType = new ScopeType("LOCAL", 4);
	static int validateCount = 0;
	static int opcodeCount;
	static final void queueSound(int volume, int position, int loops, int dummy, int soundId, boolean local, int delay) {
		// Queued only when the matching volume and loops are nonzero, soundId is not -1 and fewer than
		// 50 entries wait. Otherwise the event is dropped, though queueSoundCount still counts it.
		if ((local ? PlayerActionSender.preferences.localSoundVolume : PlayerActionSender.preferences.areaSoundVolume) != 0 && loops != 0 && ChatQueueState.count < 50 && soundId != -1) {
			ChatQueue.entries[ChatQueueState.count++] = new ChatManager(local ? (byte) 3 : (byte) 2, soundId, loops, delay, volume, position);
		}
		queueSoundCount++;
		if (dummy != -20)
			clearStatics(19);
	}
	static Channel[] channels;
	PendingSpawn(int originX, Alignment alignment, Region region, int sizeX, int tileX, int rotation, int originY, int sizeY, int tileY, int priority, boolean flag) {
		this.rotation = rotation;
		this.alignment = alignment;
		this.tileX = tileX;
		this.tileY = tileY;
		this.originX = originX;
		this.sizeX = sizeX;
		this.region = region;
		this.flag = flag;
		this.originY = originY;
		this.priority = priority;
		this.sizeY = sizeY;
	}
}
