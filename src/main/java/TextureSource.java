/**
 * Where a toolkit gets its textures from: the textures loaded so far, by id.
 */
abstract class TextureSource {
	TextureInfo[] textures = new TextureInfo[0];

	boolean isReady(int id, int dummy) {
		return id >= 0 && id < textures.length && textures[id] != null;
	}

	TextureInfo getInfo(int dummy, int id) {
		return textures[id];
	}

	// The texture's ARGB pixels scaled to width by height, each colour channel raised to the power
	// brightness (1 keeps them).
	int[] getPixels(boolean flag, float brightness, int dummy, int width, int height, int id) {
		TextureInfo info = getInfo(dummy, id);
		int size = info.lowDetail ? 64 : 128;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = info.pixels[y * size / height * size + x * size / width];
				int rgb = 0;
				for (int shift = 0; shift < 24; shift += 8)
					rgb |= (int) (Math.pow((argb >> shift & 0xff) / 255.0, brightness) * 255.0) << shift;
				pixels[y * width + x] = argb & 0xff000000 | rgb;
			}
		}
		return pixels;
	}
}
