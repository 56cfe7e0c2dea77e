/*
 * Caches object definitions by id in a 64-entry LruCache, loading each miss from an archive index
 * and decoding it into a new definition. Every cache access is synchronized on the cache, and
 * reads from the index are synchronized on the index. The static helpers stand apart from the
 * cache. cacheResource copies a native library out of an archive to disk and loads it, and
 * setCameraState stores the camera into static holders. createMaskedImage builds a sprite from
 * per-row runs, and playFrameSound queues the sound attached to an animation frame.
 */
import java.io.File;

final class ResourceCache extends ModelMatrix {
	static int updateCount;
	static IncommingOpcode incommingOpcode = new IncommingOpcode(49, -2);
	static int cacheResourceCount;

	static int loadFlags = 0;
	static LruCache dataCache;

	public static void reset(byte check) {		
		incommingOpcode = null;		
		dataCache = null;
		
		if (check >= -67) {
			cacheResource(null, (byte) 39);
		}
	}

	/**
	 * Returns -1 on failure, the archive entry's progress while it is not ready,
	 * or 100 once the file is in place.
	 */
	static final int cacheResource(String name, byte check) {
		cacheResourceCount++;

		if (!ConnectionHolder.connection.enabled) {
			return -1;
		} else if (LoadedLibraries.loaded.containsKey(name)) {
			return 100;
		}

		String path = BrowserLink.getNativeLibraryName(false, name);
		// The divisor (-13 - check) / 43 is 0 for check from -55 to 29, which throws
		// ArithmeticException, so callers pass a value outside that range.
		int guard = 122 % ((-13 - check) / 43);

		if (path == null) {
			return -1;
		}

		String key = ClientStatics.libraryPrefix + path;

		if (!LibraryArchives.libraryArchive.hasEntry("", key, (byte) -120)) {
			return -1;
		} else if (!LibraryArchives.libraryArchive.isEntryReady(-76, key)) {
			return LibraryArchives.libraryArchive.getEntryProgress(0, key);
		}

		byte[] data = LibraryArchives.libraryArchive.getEntryData(key, "", -127);
		File file = LibraryFiles.getLibraryFile(-3, path);

		if (data == null || file == null) {
			return -1;
		}

		int same = 1;

		// only rewrite the file when its contents differ
		byte[] existing = FileBytes.readAll((byte) 101, file);
		if (existing != null && existing.length == data.length) {
			for (int i = 0; existing.length > i; i++) {
				if (data[i] != existing[i]) {
					same = 0;
					break;
				}
			}
		} else {
			same = 0;
		}

		// A failed write returns -1 before the library is loaded, while a file already identical
		// on disk is loaded without writing.
		try {
			if (same == 0) {
				ConnectionHolder.connection.writeFile(data, file, 8239);
			}
		} catch (Throwable e) {
			return -1;
		}

		LibraryLoader.loadLibrary(name, 2, file);
		return 100;
	}

	static final void setCameraState(int cameraX, byte check, int sequence, int cameraY, int cameraZ, int cameraPitch, int cameraYaw) {
		EyeYHolder.eyeY = cameraY;

		if (check > -125) {
			setCameraState(93, (byte) -125, 124, 25, -103, 12, 3);
		}

		EyeZHolder.eyeZ = cameraZ;
		updateCount++;
		EyeXHolder.eyeX = cameraX;
		CameraPitchHolder.cameraPitch = cameraPitch;
		CameraYawHolder.cameraYaw = cameraYaw;
		CameraSequence.sequence = sequence;
	}

	static int getCount;
	private LruCache cache = new LruCache(64);
	static int maskCount;
	static OutgoingOpcode opcode = new OutgoingOpcode(52, 8);
	static int lockCount;
	static FileStore fileStore;
	static int removeCount;
	static int clearCount;
	private ArchiveIndex archiveIndex;
	static int flushCount;
	static int playCount;

	static final MaskSprite createMaskedImage(byte marker, int width, int height, int[] runLengths, int[] offsets, Canvas2 toolkit) {
		if (marker != -96) {
			opcode = null;
		}
		maskCount++;
		// without byte alpha support the mask is built as opaque pixels
		if (!toolkit.supportsFormat(NameEntry.queue, BitFlag.flagD, true)) {
			int[] pixels = new int[height * width];
			// Row r starts at r * width + offsets[r] and fills runLengths[r] pixels, so width 10
			// with offset 3 and run 4 on row 2 sets indices 23 to 26. -16777216 is 0xFF000000,
			// full alpha with zero colour.
			for (int row = 0; height > row; row++) {
				int index = row * width - -offsets[row];
				for (int col = 0; runLengths[row] > col; col++) {
					pixels[index++] = -16777216;
				}
			}
			return new MaskSprite(toolkit, width, height, pixels);
		}
		byte[] mask = new byte[height * width];
		for (int row = 0; row < height; row++) {
			int index = row * width + offsets[row];
			for (int col = 0; runLengths[row] > col; col++) {
				mask[index++] = -1;
			}
		}
		return new MaskSprite(toolkit, width, height, mask);
	}

	final ObjectDefinition getEntry(int marker, int id) {
		getCount++;
		ObjectDefinition entry;
		synchronized (cache) {
			entry = (ObjectDefinition) cache.get(id, -90);
		}
		if (entry != null) {
			return entry;
		}
		// The archive read and decode happen outside the cache lock, so two threads missing on the
		// same id can each decode it, and the later put replaces the earlier one.
		byte[] data;
		synchronized (archiveIndex) {
			data = archiveIndex.getFile(32, id, 1);
		}
		ObjectDefinition newEntry = new ObjectDefinition();
		// Missing data still caches a default, undecoded definition, so later calls for that id
		// return it without rereading the archive.
		if (data != null) {
			newEntry.decodeAll(new StreamBuffer(data), -119);
		}
		synchronized (cache) {
			if (marker != 15624) {
				releaseStatics(32);
			}
			cache.put(id, true, newEntry);
		}
		return newEntry;
	}

	public static void releaseStatics(int marker) {
		opcode = null;
		if (marker != -51) {
			releaseStatics(-51);
		}
		fileStore = null;
	}

	static final void playFrameSound(int frame, int x, byte marker, boolean localPlayer, int y, ModelModifier modifier, int layer) {
		playCount++;
		if (ChatQueueState.count < 50 && modifier != null && modifier.effects != null && frame < modifier.effects.length && modifier.effects[frame] != null) {
			int packed = modifier.effects[frame][0];
			// the sound id sits from bit 8 up, the loop count in bits 5 to 7 and the type in the low 5
			// bits; 0x1234 gives sound 18, loops 1 and type 20
			int soundId = packed >> 8;
			if (marker != 1) {
				opcode = null;
			}
			int loops = (238 & packed) >> 5;
			int type = 31 & packed;
			if (modifier.effects[frame].length > 1) {
				// Picks a random index into the effect array. Index 0 keeps the id taken from the
				// packed word, and any other index uses that entry directly as the sound id.
				int choice = (int) (Math.random() * modifier.effects[frame].length);
				if (choice > 0) {
					soundId = modifier.effects[frame][choice];
				}
			}
			// type 0 is played only when localPlayer is set; other types are queued only when the effect
			// level is nonzero
			if (type == 0) {
				if (localPlayer) {
					if (!modifier.alternate) {
						ActiveMode.addPendingRequest(true, 255, soundId, loops, 0);
					} else {
						PendingSpawn.queueSound(255, 0, loops, -20, soundId, false, 0);
					}
				}
			} else if (PlayerActionSender.preferences.levelG != 0) {
				// The packed position holds (x - 256) >> 9 from bit 8, (y - 256) >> 9 from bit 16,
				// the layer from bit 24 and the type in the low bits. x 1792, y 2304, layer 0 and
				// type 20 give 768 + 262144 + 20 = 262932.
				ChatQueue.entries[ChatQueueState.count++] = new ChatManager(modifier.alternate ? (byte) 2 : 1, soundId, loops, 0, 255, (x - 256 >> 9 << 8) + ((layer << 24) + (-256 + y >> 9 << 16)) + type);
			}
		}
	}

	final void removeEntry(int id, int check) {
		synchronized (cache) {
			if (check > -122) {
				clearEntries(-109);
			}
			cache.remove(id, 14583);
		}
		removeCount++;
	}

	static final void flushAll(int marker) {
		flushCount++;
		MachineSync.clearCaches(-101);
		if (marker != 18294) {
			createMaskedImage((byte) 120, -17, 62, null, null, null);
		}
	}

	final void clearEntries(int marker) {
		// The divisor (marker + 1) / 54 is 0 for marker from -54 to 52, which throws
		// ArithmeticException before the cache is cleared.
		int ratio = -85 / ((marker - -1) / 54);
		synchronized (cache) {
			cache.clear(false);
		}
		clearCount++;
	}

	final void lockEntries(int marker) {
		lockCount++;
		synchronized (cache) {
			if (marker != 2452) {
				clearEntries(-30);
			}
			cache.trim(true);
		}
	}

	ResourceCache(CheckboxType type, int flags, ArchiveIndex archiveIndex) {
		this.archiveIndex = archiveIndex;
		this.archiveIndex.getFileCount(32, 0);
	}
}
