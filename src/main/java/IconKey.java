/**
 * Key of a cached item icon: two keys match when every field is equal.
 */
final class IconKey extends CacheKey {
	int objectId;
	int count;
	int pitch;
	int yaw;
	int roll;
	int canvasId;
	boolean hasFrame;

	@Override
	final long hash(int dummy) {
		return ((long) objectId << 32 | count & 0xffffffffL) ^ (long) (pitch ^ yaw << 11 ^ roll << 22) << 8 ^ canvasId << 1 ^ (hasFrame ? 1 : 0);
	}

	@Override
	final boolean matches(CacheKey other, int dummy) {
		IconKey key = (IconKey) other;
		return key.objectId == objectId && key.count == count && key.pitch == pitch && key.yaw == yaw && key.roll == roll
				&& key.canvasId == canvasId && key.hasFrame == hasFrame;
	}
}
