/**
 * Makes the soft entries that caches swap in for old strong ones; nodeList is null where soft
 * references are not to be used. changed marks the config values to save.
 */
final class NodeManager {
	static NodeManager nodeList = new NodeManager();
	static boolean[] changed = new boolean[2000];

	final CacheEntry createSoftEntry(byte dummy, CacheEntry entry) {
		return new CacheEntry(entry);
	}

	/**
	 * Whether a menu action belongs to an interface component (the actions
	 * EntityMenuBuilder.addEntityMenuOptions adds): such entries are dropped when interfaces open
	 * or close, since the component they name may be gone.
	 */
	static final boolean isDisabled(int dummy, int action) {
		return action == 4 || action == 5 || action == 22 || action == 48 || action == 1009;
	}
}
