final class ColorUtil {
	/**
	 * The colour's RGB with the given alpha bits, e.g. 0xff000000 for opaque.
	 */
	static final int withAlpha(int rgb, int alpha) {
		return rgb & 0xffffff | alpha;
	}
}
