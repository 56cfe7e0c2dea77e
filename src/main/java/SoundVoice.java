/**
 * A sound effect playing: a sound of the sound archive (signed 8-bit mono PCM at 22050 Hz), played
 * loops times at a volume out of 256.
 */
final class SoundVoice {
	final byte[] sample;
	final int volume;
	int loops;
	// In 1/256 samples.
	private int position;

	SoundVoice(byte[] sample, int volume, int loops) {
		this.sample = sample;
		this.volume = volume;
		this.loops = loops;
	}

	// Adds the next length samples at the output's rate; false once the last loop has played.
	final boolean fill(int[] buffer, int offset, int length, int sampleRate) {
		int channels = AudioHelper.stereo ? 2 : 1;
		int step = 22050 * 256 / sampleRate;
		for (int i = 0; i < length; i += channels) {
			if (position >> 8 >= sample.length) {
				if (--loops <= 0) {
					return false;
				}
				position = 0;
			}
			int value = (sample[position >> 8] << 8) * volume >> 8;
			for (int c = 0; c < channels; c++) {
				buffer[offset + i + c] += value;
			}
			position += step;
		}
		return true;
	}
}
