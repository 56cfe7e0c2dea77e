final class InterpolationCurve {
	// The smooth step 3t^2 - 2t^3 for t = i / 4096, in 12-bit fixed point (4096 = 1.0).
	static int[] weights = new int[4096];

	static {
		for (int i = 0; i < 4096; i++) {
			double t = i / 4096.0;
			weights[i] = (int) (4096.0 * t * t * (3.0 - 2.0 * t));
		}
	}
}
