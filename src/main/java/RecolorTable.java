final class RecolorTable {
	// Values per texel of a GL pixel format: alpha, luminance and depth 1, luminance-alpha 2, RGB 3, RGBA 4.
	static final int getComponentCount(int format, int dummy) {
		if (format == 6406 || format == 6409 || format == 6402)
			return 1;
		if (format == 6410)
			return 2;
		if (format == 6407)
			return 3;
		if (format == 6408)
			return 4;
		throw new IllegalArgumentException("");
	}
}
