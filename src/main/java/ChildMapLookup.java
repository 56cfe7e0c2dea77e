/**
 * Holds static helpers that play a sound effect scaled by the music-volume preference and that
 * resolve a click context to a cached component entry, plus a shared 256-entry int table that can
 * be released.
 */
final class ChildMapLookup {
	static int soundCount;
	static int[] lookupTable;
	static int nextId = 0;
	static int lookupCount;
	ChildMapEntry current;
	int[] ids;
	int count;

	static {
		lookupTable = new int[256];
	}

	static final void playSoundEffect(int check, int id, int baseVolume, int unused) {
		soundCount++;
		// Multiplication binds before the shift, so the result is musicVolume * baseVolume / 256
		// rounded down, e.g. 128 * 255 = 32640 >> 8 = 127.
		int scaledVolume = PlayerActionSender.preferences.musicVolume * baseVolume >> 8;
		// ~id is zero only for id -1, so playback is skipped for id -1 or when the scaled volume
		// rounds to zero.
		if (scaledVolume != 0 && ~id != 0) {
			ClampOperation.playMusic(AudioArchives.effectsArchive, scaledVolume, 0, id, false, 8956);
			AudioState.changed = true;
		}
		int guard = -22 / ((check - 52) / 41);
	}

	static final ClickContext findMatchingDefinition(int marker, ClickContext context) {
		lookupCount++;
		// A context with a parent id resolves straight to that entry without scanning the open
		// interfaces.
		if (context.parentId != -1) {
			return CacheIndex.getCacheEntry(context.parentId, (byte) 71);
		}
		// the upper half of the hash holds the interface id
		int key = context.hash >>> 16;
		DequeIterator iterator = new DequeIterator(OpenInterfaces.table);
		if (marker != 0) {
			findMatchingDefinition(-88, null);
		}
		// Returns the entry for the first open-interface node whose groupId equals the key; null
		// falls out when none match.
		for (InterfaceNode node = (InterfaceNode) iterator.first(-54); node != null; node = (InterfaceNode) iterator.next(-415116576)) {
			if (node.groupId == key) {
				return CacheIndex.getCacheEntry((int) node.key, (byte) 71);
			}
		}
		return null;
	}

	public static void releaseTable(int marker) {
		// The table is cleared only for this exact marker value.
		if (marker == 1528141512) {
			lookupTable = null;
		}
	}

	public ChildMapLookup() {
	}
}
