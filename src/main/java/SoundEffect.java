import java.util.ArrayList;

/**
 * A stream of 16-bit PCM samples at the output's rate, interleaved when the output is stereo. On
 * its own it sums the streams added to it; the mixer and the other sources build on it.
 */
class SoundEffect {
	private final ArrayList<SoundEffect> streams = new ArrayList<SoundEffect>();

	final void add(SoundEffect stream) {
		synchronized (streams) {
			streams.add(stream);
		}
	}

	final void remove(SoundEffect stream) {
		synchronized (streams) {
			streams.remove(stream);
		}
	}

	/**
	 * Adds the next length samples into buffer from offset.
	 */
	void fill(int[] buffer, int offset, int length) {
		synchronized (streams) {
			for (int i = 0; i < streams.size(); i++) {
				streams.get(i).fill(buffer, offset, length);
			}
		}
	}
}
