/**
 * Reads placement records from a stream by decoding the base spawn and appending two ints. It also
 * sets the shared archive index and decompressor state, tests access flags, and holds a font with
 * an optional raw file.
 */
final class PlacementLoader {
	static int setCount;
	static int readCount;
	RawFile model = null;
	static int checkCount;
	static String pendingText = "";
	Font2 font = null;

	static final void setArchives(int marker, ArchiveIndex archives, DecompressorState state) {
		setCount++;
		ArchiveHolder.archives = archives;
		// The archive index is always set, while the decompressor state is stored only for this
		// marker.
		if (marker == 29998) {
			GzipDecompressor.cachedState = state;
		}
	}

	static final ExtendedSpawn readPlacement(byte marker, StreamBuffer buffer) {
		readCount++;
		// Base spawn fields come first in the stream and the two ints follow, in this order.
		SceneSpawn spawn = NameEntry.decodeSpawn(buffer, 18236);
		int firstValue = buffer.readInt(-122);
		int secondValue = buffer.readInt(-87);
		int guard = -15 % ((-63 - marker) / 34);
		return new ExtendedSpawn(spawn.alignment, spawn.region, spawn.sizeX, spawn.spawnId, spawn.level, spawn.sizeY, spawn.r, firstValue, secondValue);
	}

	public static void clearPendingText(byte marker) {
		int guard = -27 / ((marker - 74) / 51);
		pendingText = null;
	}

	static final boolean isAccessible(int x, byte marker, int flags) {
		// Markers above -123 return true without counting or checking flags.
		if (marker > -123) {
			return true;
		}
		checkCount++;
		// The non-short-circuit | always calls FlagTable.isFlagged; the result is false only when
		// no bit of 0x70000 is set and neither flag check passes.
		if (!((0x70000 & flags) != 0 | FlagTable.isFlagged(0, x, flags)) && !Model.checkFlags(flags, x, (byte) -98)) {
			return false;
		}
		return true;
	}

	PlacementLoader(Font2 font) {
		this.font = font;
	}

	/**
	 * Leaves model null in the single-argument form above.
	 */
	PlacementLoader(Font2 font, RawFile model) {
		this.font = font;
		this.model = model;
	}
}
