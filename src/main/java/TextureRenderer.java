final class TextureRenderer {
	private static final int[] permutation = EventHolder.permutation(0L);

	/**
	 * Fills levels slices of width by height bytes, from start and step apart, with fractal
	 * gradient noise: each of the octaves has fbm.lacunarity times the frequency and
	 * fbm.persistence times the amplitude of the one before; relief scales the sum around 128.
	 */
	static final void render(int height, float relief, float scale, float offsetY, int levels, int octaves, int step, int start, float offsetZ, TextureOptions fbm, float offsetX, byte[] out, int width) {
		int index = start;
		for (int level = 0; level < levels; level++) {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					float sum = 0.0F;
					float amplitude = 1.0F;
					float frequency = scale;
					for (int octave = 0; octave < octaves; octave++) {
						sum += amplitude * noise(x * frequency / width + offsetX, y * frequency / height + offsetY, level * frequency / levels + offsetZ);
						amplitude *= fbm.persistence;
						frequency *= fbm.lacunarity;
					}
					int value = (int) (128.0F + sum * relief);
					out[index] = (byte) (value < 0 ? 0 : value > 255 ? 255 : value);
					index += step;
				}
			}
		}
	}

	// Gradient noise in -1..1 on the integer lattice, 0 at every lattice point.
	private static float noise(float x, float y, float z) {
		int fx = (int) Math.floor(x);
		int fy = (int) Math.floor(y);
		int fz = (int) Math.floor(z);
		x -= fx;
		y -= fy;
		z -= fz;
		fx &= 255;
		fy &= 255;
		fz &= 255;
		float u = fade(x);
		float v = fade(y);
		float w = fade(z);
		int a = permutation[fx] + fy;
		int aa = permutation[a] + fz;
		int ab = permutation[a + 1] + fz;
		int b = permutation[fx + 1] + fy;
		int ba = permutation[b] + fz;
		int bb = permutation[b + 1] + fz;
		return lerp(w, lerp(v, lerp(u, grad(permutation[aa], x, y, z), grad(permutation[ba], x - 1, y, z)),
				lerp(u, grad(permutation[ab], x, y - 1, z), grad(permutation[bb], x - 1, y - 1, z))),
				lerp(v, lerp(u, grad(permutation[aa + 1], x, y, z - 1), grad(permutation[ba + 1], x - 1, y, z - 1)),
						lerp(u, grad(permutation[ab + 1], x, y - 1, z - 1), grad(permutation[bb + 1], x - 1, y - 1, z - 1))));
	}

	private static float fade(float t) {
		return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
	}

	private static float lerp(float t, float a, float b) {
		return a + t * (b - a);
	}

	// One of 12 edge directions of a cube, picked by the low bits of hash.
	private static float grad(int hash, float x, float y, float z) {
		int h = hash & 15;
		float u = h < 8 ? x : y;
		float v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
