/**
 * Key of a cached item icon: two keys match when every field is equal.
 */
final class IconKey extends CacheKey {
	int objectId;
	int count;
	int level;
	int mode;
	int shadowColor;
	int canvasId;
	boolean hasFrame;

	@Override
	final long hash(int dummy) {
		return ((long) objectId << 32 | count & 0xffffffffL) ^ (long) (level ^ mode << 11 ^ shadowColor << 22) << 8 ^ canvasId << 1 ^ (hasFrame ? 1 : 0);
	}

	@Override
	final boolean matches(CacheKey other, int dummy) {
		IconKey key = (IconKey) other;
		return key.objectId == objectId && key.count == count && key.level == level && key.mode == mode && key.shadowColor == shadowColor
				&& key.canvasId == canvasId && key.hasFrame == hasFrame;
	}
}
