/** Operation that fills each row from a constant value. */
final class ConstantOperation extends TextureOperation {
	// Call counters
	static int removeEntriesCalls;
	static int unusedCount;

	private int value;

	static final void applyMenuEvent(long eventData, int tileY, int tileX, byte guard) {
		applyEventCalls++;
		int guardCheck = -87 / ((guard - -20) / 38);
		int type = ((int) eventData & 0x7f058) >> 14;
		int rotation = (0x3dadd4 & (int) eventData) >> 20;
		int id = (int) (eventData >>> 32) & 0x7fffffff;
		// Types 10, 11 and 22 route against the object's footprint and blocking flags; every other
		// type routes straight to the tile with its type and rotation.
		if (type != 10 && type != 11 && type != 22) {
			RouteFinder.findRoute(-100, rotation, 0, type, tileX, 0, 0, tileY, true);
		} else {
			ObjectType definition = ChatManager.objectTypes.getDefinition(id, (byte) 111);
			int sizeX;
			int sizeY;
			// Rotations 1 and 3 pass the definition's sizes crosswise, while rotations 0 and 2
			// pass them unchanged.
			if (rotation != 1 && rotation != 3) {
				sizeX = definition.sizeX;
				sizeY = definition.sizeY;
			} else {
				sizeY = definition.sizeX;
				sizeX = definition.sizeY;
			}
			int flags = definition.blockFlags;
			// Example: flags 0b1000 with rotation 1 gives (0b10000 & 0xf) + (0b1000 >> 3) = 0 + 1,
			// so the top bit wraps to bit 0.
			if (rotation != 0) {
				// Rotate the four direction bits by the object's rotation
				flags = (flags << rotation & 0xf) + (flags >> 4 + -rotation);
			}
			RouteFinder.findRoute(-33, 0, sizeY, 0, tileX, flags, sizeX, tileY, true);
		}
	}

	static final void removeEntriesById(int targetId, int guard) {
		// Throws ArithmeticException when guard is -36 through 36.
		int guardCheck = 97 % (-guard / 37);
		GameObjectBase entry = InterfaceState.overrides.getFirst(-81);
		while (entry != null) {
			// Bits 48 to 63 of the key hold the id. Example: key 0x0005000000000000 matches
			// targetId 5.
			if ((entry.key >> 48 & 0xffffL) == targetId) {
				entry.unlink(30604);
			}

			entry = InterfaceState.overrides.nextNode(0);
		}
		removeEntriesCalls++;
	}

	static final void notifyState(boolean forced, int check) {
		notifyCalls++;
		if (check == -6366) {
			// The toolkit is only asked isReady when it is present; a forced call skips that test
			// entirely.
			StateListenerHolder.stateListener.setState(forced || ToolkitHolder.toolkit != null && ToolkitHolder.toolkit.isReady(), 7571);
		}
	}

	public static void clearStatics(int check) {
		ConstantOperation.lock = null;
		ConstantOperation.drawable = null;
		if (check < 107) {
			applyMenuEvent(31L, -113, -127, (byte) 78);
		}
	}

	public ConstantOperation() {
		this(4096);
	}

	ConstantOperation(int value) {
		super(0, true);
		this.value = 4096;
		this.value = value;
	}

	static int readParamsCalls, getSamplesCalls, notifyCalls, applyEventCalls;
	static Object lock;
	static DrawableSprite drawable;

	@Override
	final void readParams(int check, int id, StreamBuffer buffer) {
		if (check != 4095) {
			lock = null;
		}
		if (id == 0) {
			// Scales a byte to the 0..4096 range: 255 gives 4096 and 128 gives 524288 / 255 =
			// 2056.
			this.value = buffer.readUnsignedByte((byte) -79) * 4096 / 255;
		}
		readParamsCalls++;
	}

	@Override
	final int[] getSamples(byte check, int rowIndex) {
		int guardCheck = 103 / ((56 - check) / 41);
		getSamplesCalls++;
		int[] row = this.monoCache.getRow(rowIndex, (byte) 26);
		if (this.monoCache.rowChanged) {
			// Every column of the row gets the same value, refilled only when the cache marks the
			// row changed.
			ArrayUtil.fill(row, 0, TextureSize.width, this.value);
		}
		return row;
	}
}
