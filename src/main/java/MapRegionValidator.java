/**
 * Walks a delta-encoded object placement stream to decide whether every object definition placed
 * inside the scene bounds is loaded. It also clears title-screen images, releases static
 * references and records a login response code before showing a message. Instances keep only an id
 * and three sizes.
 */
final class MapRegionValidator {
	int sizeX;
	int sizeY;
	int sizeZ;
	static String[] stringCache = new String[8];
	static String[] options = new String[8];
	static int clearCount;
	static OutgoingOpcode opcode = new OutgoingOpcode(39, 0);
	static int setStateCount;
	static int checkCount;
	static int toStringCount;
	int id;

	static final boolean checkTilesClear(int sceneSizeX, int flag, byte[] data, int sceneSizeY, int originX, int originY) {
		checkCount++;
		boolean clear = true;
		StreamBuffer buffer = new StreamBuffer(data);
		// Starting at -1 makes a first delta of 1 select object id 0.
		int id = -1;
		// Any nonzero flag reports clear without reading the data.
		if (flag != 0) {
			return true;
		}
		while (true) {
			int delta = buffer.readLargeSmart(84);
			// A zero delta ends the stream and returns the accumulated result.
			if (delta == 0) {
				return clear;
			}
			id += delta;
			// Positions restart for each object id and each value adds value - 1, so a first value
			// of 65 gives packedPos 64, localX 0, localY 1.
			int packedPos = 0;
			int matched = 0;
			while (true) {
				if (matched != 0) {
					// skip the remaining entries of this id
					if (buffer.readSmart(-75) == 0) {
						break;
					}
					buffer.readUnsignedByte((byte) -107);
					continue;
				}
				int value = buffer.readSmart(66);
				if (value == 0) {
					break;
				}
				// position holds two 6-bit local coordinates
				packedPos += -1 + value;
				int localX = packedPos & 63;
				int localY = packedPos >> 6 & 63;
				// Shifting right by two keeps the upper six bits and drops the low two bits of the
				// byte.
				int shape = buffer.readUnsignedByte((byte) -87) >> 2;
				int tileY = originY + localY;
				int tileX = localX + originX;
				// Tiles on the outer edge of the scene, and those outside it, are ignored.
				if (tileY > 0 && tileX > 0 && tileY < sceneSizeY - 1 && tileX < sceneSizeX - 1) {
					ObjectType definition = ChatManager.objectTypes.getDefinition(id, (byte) 74);
					// Shape-22 objects with interactionType 0, clipType not 1 and no forceLoad are
					// skipped unless flagJ is set, so they never block the result.
					if (shape == 22 && !PlayerActionSender.preferences.flagJ && definition.interactionType == 0 && definition.clipType != 1 && !definition.forceLoad) {
						continue;
					}
					// An unloaded definition clears the result, but reading goes on to the end of
					// the stream.
					if (!definition.isLoaded((byte) 40)) {
						clear = false;
						OutgoingOpcode.createCount++;
					}
					// One in-bounds placement per id is enough, so the rest of that id's entries
					// are skipped.
					matched = 1;
				}
			}
		}
	}

	static final void clearCaches(byte marker) {
		LoadingScreen.image = null;
		ProgressBar.image = null;
		TitleLogo.image = null;
		clearCount++;
		TitleBackground.image = null;
		TitleFrame.images = null;
		LoginBox.image = null;
		// These three extra images are released only when the marker is 89.
		if (marker == 89) {
			EventQueue.image = null;
			NewsEntry.image = null;
			LoadingIcon.image = null;
		}
	}

	public static void releaseStatics(int marker) {
		opcode = null;
		if (marker != 22376) {
			stringCache = null;
		}
		stringCache = null;
	}

	static final void setConnectionState(int code, boolean flag, String text, String otherText) {
		LoginResponse.code = code;
		setStateCount++;
		CameraController.pendingCount = 2;
		SelectionState.showMessage(-1, otherText, text, flag);
	}

	MapRegionValidator(int id, int sizeY, int sizeX, int sizeZ) {
		this.sizeZ = sizeZ;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.id = id;
	}

	@Override
	public final String toString() {
		toStringCount++;
		// Every call throws after counting.
		throw new IllegalStateException();
	}
}
