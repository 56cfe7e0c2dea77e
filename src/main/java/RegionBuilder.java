import java.util.Arrays;

final class RegionBuilder {
	// The pixels of the world map's position dot of the radius: offsets packed dx << 16 | dy & 0xffff.
	static final int[] buildRegionData(boolean dummy, int radius) {
		int[] pixels = new int[(2 * radius + 1) * (2 * radius + 1)];
		int count = 0;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				if (dx * dx + dy * dy <= radius * radius)
					pixels[count++] = dx << 16 | dy & 0xffff;
			}
		}
		return Arrays.copyOf(pixels, count);
	}
}
