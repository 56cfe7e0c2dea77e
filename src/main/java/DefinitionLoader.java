/**
 * Loads animation sequence definitions (AnimSequence) from an archive and caches them, alongside
 * two further LRU caches of 50 and 5 entries that are flushed with it. loadDefinition looks an id
 * up in the 64-entry definitionCache and, on a miss, reads the file under the archive lock,
 * decodes it into a new AnimSequence, initialises it and stores it. setIndex, setMembers and the
 * clear, remove and trim methods keep the three caches in step, so entries built under an old
 * index or members flag are dropped. Each cache is guarded by synchronizing on the cache object
 * itself, and the class also carries static lookup tables, counters and a few scene and sorting
 * helpers.
 */
final class DefinitionLoader {

	private ArchiveIndex archive;
	boolean members;
	CheckboxType checkboxType;
	static Alignment alignment;
	static int minimumSize;
	private LruCache definitionCache;

	static int clearCount;
	LruCache cacheA;
	static int setIndexCount;
	static OutgoingOpcode requestOpcode;
	int currentIndex;
	ArchiveIndex archiveB;
	static int invalidateCount;
	static int loadCount;
	static int setMembersCount;
	static int resetCount;
	static int sortCount;
	LruCache cacheB;
	static int[][] sizes;
	static int removeCount;
	static int[][] rotations;

	static {
		rotations = new int[][] { { 0, 1, 2, 3 }, { 1, 2, 3, 0 }, { 1, 2, -1, 0 }, { 2, 0, -1, 1 }, { 0, 1, -1, 2 },
				{ 1, 2, -1, 0 }, { -1, 4, -1, 1 }, { -1, 1, 3, -1 }, { -1, 0, 2, -1 }, { 3, 5, 2, 0 }, { 0, 2, 5, 3 },
				{ 0, 2, 3, 5 }, { 0, 1, 2, 3 } };
		sizes = new int[][] { { 12, 12, 12, 12 }, { 12, 12, 12, 12, 12, 5 }, { 5, 5, 1, 1 }, { 5, 1, 1, 5 },
				{ 5, 5, 5 }, { 5, 5, 5 }, { 12, 12, 12, 12, 12, 12 }, { 1, 12, 12, 12, 12, 12 }, { 1, 1, 7, 1 },
				{ 8, 9, 9, 8, 8, 3, 1, 9 }, { 8, 8, 9, 8, 9, 9 }, { 10, 10, 11, 11, 11, 7, 3, 7 }, { 12, 12, 12, 12 } };
		alignment = new Alignment();
		requestOpcode = new OutgoingOpcode(62, -1);
	}

	final void setIndex(byte check, int index) {
		this.currentIndex = index;
		setIndexCount++;
		// Both caches are cleared because their entries depend on currentIndex. A check other than
		// 71 also drops checkboxType while cacheA's lock is held.
		synchronized (cacheA) {
			this.cacheA.clear(false);
			if (check != 71) {
				this.checkboxType = null;
			}
		}
		synchronized (cacheB) {
			this.cacheB.clear(false);
		}
	}

	final void setMembers(int check, boolean members) {
		setMembersCount++;
		// Nothing happens when the flag is unchanged. A real change flushes the definition cache
		// and cacheA, and also cacheB because true is passed. Any check other than 11 then trims
		// all three caches as well.
		if (members != this.members) {
			this.members = members;
			clearCaches(true);
			if (check != 11) {
				resetCaches(-69);
			}
		}
	}

	final AnimSequence loadDefinition(byte check, int id) {
		loadCount++;
		AnimSequence def;
		synchronized (definitionCache) {
			def = (AnimSequence) this.definitionCache.get(id, -111);
		}
		// A cache hit returns the shared instance, so callers must not change a definition they
		// get from here.
		if (def != null) {
			return def;
		}
		byte[] data;
		synchronized (this.archive) {
			int group = DrawState.getFileIndex(false, id);
			int file = WindowHelper.mask127(id, 127);
			data = this.archive.getFile(group, file, 1);
		}
		def = new AnimSequence();
		def.owner = this;
		def.id = id;
		// When the archive has no data for the id, an undecoded definition is still initialised
		// and cached, so a missing file is not looked up again.
		if (data != null) {
			def.decode(-1, new StreamBuffer(data));
		}
		def.init(0);
		synchronized (definitionCache) {
			this.definitionCache.put(id, true, def);
			// With a check below 77, setMembers(-96, false) runs while the definitionCache lock is
			// held. If members was true, this clears the entry that was just stored. The re-entry
			// into the same lock is allowed because Java monitors are reentrant.
			if (check < 77) {
				setMembers(-96, false);
			}
		}
		return def;
	}

	final void clearCaches(boolean largeAlso) {
		synchronized (definitionCache) {
			this.definitionCache.clear(false);
		}
		invalidateCount++;
		synchronized (cacheA) {
			this.cacheA.clear(false);
		}
		// definitionCache and cacheA are always cleared, but cacheB is cleared only when largeAlso
		// is true.
		if (largeAlso) {
			synchronized (cacheB) {
				this.cacheB.clear(false);
			}
		}
	}

	final void removeFromCaches(int id, byte check) {
		synchronized (definitionCache) {
			this.definitionCache.remove(id, 14583);
		}
		removeCount++;
		synchronized (cacheA) {
			this.cacheA.remove(id, 14583);
		}
		// The cacheB entry is removed only when check is 63.
		if (check == 63) {
			synchronized (cacheB) {
				this.cacheB.remove(id, 14583);
			}
		}
	}

	final void resetCaches(int check) {
		int unused = 76 / ((-21 + check) / 51);
		// Trimming works on all three caches, but unlike clear it gives no choice to leave cacheB
		// alone.
		synchronized (definitionCache) {
			this.definitionCache.trim(true);
		}
		resetCount++;
		synchronized (cacheA) {
			this.cacheA.trim(true);
		}
		synchronized (cacheB) {
			this.cacheB.trim(true);
		}
	}

	public static void releaseStatics(byte check) {
		alignment = null;
		// alignment is always dropped, but the other three statics are dropped only when check is
		// -82 or lower.
		if (check <= -82) {
			rotations = null;
			requestOpcode = null;
			sizes = null;
		}
	}

	/**
	 * Quicksorts the keys in arr between left and right, moving the matching
	 * entries of objArr along.
	 */
	static final void sortByKey(long[] arr, int flag, int right, int left, Object[] objArr) {
		if (left < right) {
			int pivotIndex = (left + right) / 2;
			long pivot = arr[pivotIndex];
			// échanger arr[pivotIndex] avec arr[right]
			arr[pivotIndex] = arr[right];
			arr[right] = pivot;
			Object obj = objArr[pivotIndex];
			objArr[pivotIndex] = objArr[right];
			objArr[right] = obj;
			// offset is 1 unless the pivot is Long.MAX_VALUE, so pivot + 1 never overflows. The
			// test adds (offset & j), which lets keys equal to the pivot go left at odd j and
			// right at even j. For example, with pivot 5 and arr[3] = 5, 5 < 5 + 1 holds and the
			// key moves left, while at j = 4 the same key stays right.
			int offset = pivot != Long.MAX_VALUE ? 1 : 0;
			int i = left;
			for (int j = left; j < right; j++) {
				if (arr[j] < (offset & j) + pivot) {
					long tmp = arr[j];
					arr[j] = arr[i];
					arr[i] = tmp;
					Object objn = objArr[j];
					objArr[j] = objArr[i];
					objArr[i++] = objn;
				}
			}
			// After the loop, everything below i is smaller than the pivot, so the pivot parked at
			// right is swapped into i, its final place. Its object moves with it.
			arr[right] = arr[i];
			arr[i] = pivot;
			objArr[right] = objArr[i];
			objArr[i] = obj;
			// The recursive calls pass -122 and -101, which are both below -97, so only the
			// outermost call can reach releaseStatics.
			sortByKey(arr, -122, -1 + i, left, objArr);
			sortByKey(arr, -101, right, i - -1, objArr);
		}
		// A flag of -97 or higher calls releaseStatics with 113, which is above -82, so only
		// alignment is nulled.
		if (flag >= -97) {
			releaseStatics((byte) 113);
		}
		sortCount++;
	}

	final void clearLargeCaches(byte check) {
		clearCount++;
		synchronized (cacheA) {
			this.cacheA.clear(false);
		}
		synchronized (cacheB) {
			cacheB.clear(false);
			// A check above -28 also drops the static requestOpcode while cacheB is locked.
			if (check > -28) {
				requestOpcode = null;
			}
		}
	}

	static final GroundEntity getLocationAt(int x, int y, int level) {
		// The tile grid is indexed level first, then x, then y. Out-of-range coordinates throw
		// rather than return null.
		SceneTile loc = SceneTiles.tiles[level][x][y];
		if (loc != null && loc.groundEntity != null) {
			return loc.groundEntity;
		}
		return null;
	}

	DefinitionLoader(CheckboxType checkboxType, int cacheASize, boolean members, ArchiveIndex archiveA,
			ArchiveIndex archiveB) {
		// The three cache capacities are fixed here at 64, 50 and 5.
		this.definitionCache = new LruCache(64);
		this.cacheA = new LruCache(50);
		this.cacheB = new LruCache(5);
		this.archive = archiveA;
		this.checkboxType = checkboxType;
		this.archiveB = archiveB;
		this.members = members;
		// With an archive present, the file count of its last group is queried and the result is
		// discarded.
		if (this.archive != null) {
			int lastGroup = this.archive.getGroupCount((byte) 90) - 1;
			this.archive.getFileCount(lastGroup, 0);
		}
	}
}
