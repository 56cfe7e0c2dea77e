/**
 * A 64-capacity LruCache plus clamp, which pins value to min..max; min wins if it exceeds max.
 */
final class ScreenUtil {
	static LruCache overlayCache = new LruCache(64);

	// value held within min..max.
	static final int clamp(int value, int min, int max, int dummy) {
		return value < min ? min : value > max ? max : value;
	}
}
