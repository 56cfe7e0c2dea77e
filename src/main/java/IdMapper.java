final class IdMapper {
	// Milliseconds left of the environment fade FileCache.setActiveScene starts.
	static int transitionTime;

	// Maps a 24-bit RGB colour to the 16-bit HSL form (6 bits hue, 3 saturation, 7 lightness).
	static final int map(int dummy, int rgb) {
		double r = (rgb >> 16 & 0xff) / 256.0;
		double g = (rgb >> 8 & 0xff) / 256.0;
		double b = (rgb & 0xff) / 256.0;
		double min = Math.min(r, Math.min(g, b));
		double max = Math.max(r, Math.max(g, b));
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (min + max) / 2.0;
		if (min != max) {
			if (lightness < 0.5)
				saturation = (max - min) / (max + min);
			else
				saturation = (max - min) / (2.0 - max - min);
			if (max == r)
				hue = (g - b) / (max - min);
			else if (max == g)
				hue = 2.0 + (b - r) / (max - min);
			else
				hue = 4.0 + (r - g) / (max - min);
		}
		hue /= 6.0;
		int h = (int) (hue * 256.0) & 0xff;
		int s = (int) (saturation * 256.0);
		int l = (int) (lightness * 256.0);
		if (s < 0)
			s = 0;
		else if (s > 255)
			s = 255;
		if (l < 0)
			l = 0;
		else if (l > 255)
			l = 255;
		return (h >> 2) << 10 | (s >> 5) << 7 | l >> 1;
	}
}
