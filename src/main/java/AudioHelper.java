final class AudioHelper {
	static int sampleRate = 22050;
	static boolean stereo;

	/**
	 * Sets the format every output opens with.
	 */
	static final void openOutput(int dummy, byte dummy2, boolean stereo, int sampleRate) {
		AudioHelper.stereo = stereo;
		AudioHelper.sampleRate = sampleRate;
	}
}
