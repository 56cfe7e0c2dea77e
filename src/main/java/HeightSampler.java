/**
 * Holds five shake amplitudes in one static int array, all starting at zero.
 */
final class HeightSampler {
	static int[] shakeAmplitudes = new int[5];
}
