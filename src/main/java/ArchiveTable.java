/**
 * Builds a table of unsigned-short lists from file 0 of group 0 in its archive index, and decodes
 * AssetLoader entries from group 1 on request. The constructor fills entries once and getEntry
 * reads them. The static sharedIndex is cleared by releaseSharedArchive, and also as a side effect
 * of isValidChar and loadEntry.
 */
final class ArchiveTable {
	private ArchiveIndex archiveIndex;
	private int[][] entries;
	static int getEntryCount = 0;
	static int charCheckCount = 0;
	static ArchiveIndex sharedIndex;
	static int loadCount = 0;
	static int maskCount = 0;

	public static void releaseSharedArchive(int check) {
		// Any check below 97 recurses once with 97, and both calls end by clearing sharedIndex.
		if (check < 97)
			releaseSharedArchive(97);
		sharedIndex = null;
	}

	/**
	 * Returns null unless check is 339. An out-of-range index yields an empty array, while
	 * an in-range slot the table never filled yields null.
	 */
	final int[] getEntry(int index, int check) {
		getEntryCount++;
		if (check != 339)
			return null;
		if (index >= 0 && entries.length > index)
			return entries[index];
		return new int[0];
	}

	static final int wrapAngle(int angle, int check) {
		int unused = -22 % ((-26 - check) / 38);
		maskCount++;
		return angle & 1023;
	}

	final static boolean isValidChar(byte conditionalMask, char c) {
		charCheckCount++;
		// Printable ASCII returns at once, so the sharedIndex side effect below is reached only
		// for other characters.
		if (c >= ' ' && c <= '~')
			return true;
		if (conditionalMask != -96)
			sharedIndex = null;
		if ((c >= '\u00a0') && (c <= '\u00ff'))
			return true;
		return (c == '\u20ac' || c == '\u0152' || c == '\u2014'
				|| c == '\u0153' || c == '\u0178');
	}

	final AssetLoader loadEntry(int index, byte check) {
		loadCount++;
		// Each call reads the file from the archive again. A check of 88 or below also clears
		// sharedIndex through releaseSharedArchive.
		byte[] data = archiveIndex.getFile(1, index, 1);
		AssetLoader loader = new AssetLoader();
		if (check <= 88)
			releaseSharedArchive(26);
		loader.decode((byte) -103, new StreamBuffer(data));
		return loader;
	}

	ArchiveTable(CheckboxType checkboxType, int unused, ArchiveIndex archiveIndex) {
		this.archiveIndex = archiveIndex;
		this.archiveIndex.getFileCount(1, 0);
		StreamBuffer buffer = new StreamBuffer(this.archiveIndex.getFile(0, 0, 1));
		int formatId = buffer.readUnsignedByte((byte) -67);
		// A format byte above 1 gives an empty table without reading further.
		if (formatId > 1) {
			this.entries = new int[0][];
		} else {
			boolean countsMatch = true;
			int queueCount = buffer.readUnsignedByte((byte) -118);
			RequestQueue[] queues = FocusTracker.getQueues((byte) 50);
			// The stored queue count and each stored queue size must match the live queues from
			// FocusTracker. Any mismatch stops the check and leaves the table empty.
			if (queueCount != queues.length) {
				countsMatch = false;
			} else {
				for (int q = 0; q < queues.length; q++) {
					int requestSetCount = buffer.readUnsignedByte((byte) -66);
					if (queues[q].size != requestSetCount) {
						countsMatch = false;
						break;
					}
				}
			}
			if (!countsMatch) {
				this.entries = new int[0][];
			} else {
				int count = buffer.readUnsignedByte((byte) -117);
				// This byte is the highest slot index, so the array gets one more slot: a byte of
				// 4 gives slots 0 to 4. Slots that no record names stay null.
				this.entries = new int[1 + buffer.readUnsignedByte((byte) -87)][];
				for (int entry = 0; count > entry; entry++) {
					int index = buffer.readUnsignedByte((byte) -127);
					int size = buffer.readUnsignedShort((byte) -128);
					this.entries[index] = new int[size];
					for (int i = 0; i < size; i++)
						this.entries[index][i] = buffer
								.readUnsignedShort((byte) -114);
				}
			}
		}
	}
}
