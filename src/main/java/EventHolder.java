import java.util.Random;

/**
 * An octave value-noise generator over a volume that tiles: octave 0 has width x height x frequency
 * lattice cells (x, y, z), each octave twice as many per axis. generate walks every sample (x
 * fastest, then y, then z), hands each octave's noise (-4096..4064, 12-bit fixed point) to
 * accumulate and ends the sample with flushSample.
 */
abstract class EventHolder {
	int octaveCount;
	private int cellsX;
	private int cellsY;
	private int cellsZ;
	private int[] permutation;

	EventHolder(int seed, int octaves, int frequency, int width, int height) {
		octaveCount = octaves;
		cellsX = width;
		cellsY = height;
		cellsZ = frequency;
		permutation = permutation(seed);
	}

	// 0 to 255 shuffled by the seed, twice over, so an index plus a value below 256 stays in it.
	static final int[] permutation(long seed) {
		int[] permutation = new int[512];
		Random random = new Random(seed);
		for (int i = 0; i < 256; i++)
			permutation[i] = i;
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int swap = permutation[i];
			permutation[i] = permutation[j];
			permutation[j] = swap;
		}
		System.arraycopy(permutation, 0, permutation, 256, 256);
		return permutation;
	}

	abstract void accumulate(byte check, int octave, int amplitude);

	abstract void flushSample(byte check);

	abstract void reset(byte check);

	final void generate(int width, int depth, int height, int dummy) {
		reset((byte) -93);
		for (int z = 0; z < depth; z++)
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++) {
					for (int octave = 0; octave < octaveCount; octave++)
						accumulate((byte) -94, octave, noise(octave, x * (cellsX << octave), width, y * (cellsY << octave), height,
								z * (cellsZ << octave), depth));
					flushSample((byte) 92);
				}
	}

	// The octave's noise at lattice position (x / width, y / height, z / depth), blended between the 8 corners.
	private int noise(int octave, int x, int width, int y, int height, int z, int depth) {
		int fx = (int) (((long) x << 12) / width);
		int fy = (int) (((long) y << 12) / height);
		int fz = (int) (((long) z << 12) / depth);
		int nx = cellsX << octave;
		int ny = cellsY << octave;
		int nz = cellsZ << octave;
		int x0 = (fx >> 12) % nx;
		int y0 = (fy >> 12) % ny;
		int z0 = (fz >> 12) % nz;
		int x1 = (x0 + 1) % nx;
		int y1 = (y0 + 1) % ny;
		int z1 = (z0 + 1) % nz;
		int tx = smooth(fx & 0xfff);
		int ty = smooth(fy & 0xfff);
		int tz = smooth(fz & 0xfff);
		int near = blend(blend(value(x0, y0, z0), value(x1, y0, z0), tx), blend(value(x0, y1, z0), value(x1, y1, z0), tx), ty);
		int far = blend(blend(value(x0, y0, z1), value(x1, y0, z1), tx), blend(value(x0, y1, z1), value(x1, y1, z1), tx), ty);
		return blend(near, far, tz);
	}

	private int value(int x, int y, int z) {
		return (permutation[permutation[permutation[x & 0xff] + (y & 0xff)] + (z & 0xff)] << 5) - 4096;
	}

	private static int smooth(int t) {
		return (t * t >> 12) * (12288 - 2 * t) >> 12;
	}

	private static int blend(int a, int b, int t) {
		return a + ((b - a) * t >> 12);
	}
}
