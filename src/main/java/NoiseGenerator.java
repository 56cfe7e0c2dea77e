final class NoiseGenerator {
	// Lattice noise: a hash of the point (x, y) giving 0..255, the same for the same point.
	static final int noise(int x, int dummy, int y) {
		int n = x + y * 57;
		n ^= n << 13;
		return (n * (n * n * 15731 + 789221) + 1376312589 & 0x7fffffff) >> 19 & 0xff;
	}
}
