import java.util.Arrays;

/**
 * Mixes the sound effects and the music into one stream at a master volume (256 is full).
 */
final class SoundMixer extends SoundEffect {
	private int volume = 256;
	private int[] scratch = new int[0];

	final void init(int dummy, int volume, int unused) {
		this.volume = volume;
	}

	@Override
	final void fill(int[] buffer, int offset, int length) {
		if (scratch.length < length) {
			scratch = new int[length];
		}
		Arrays.fill(scratch, 0, length, 0);
		super.fill(scratch, 0, length);
		for (int i = 0; i < length; i++) {
			buffer[offset + i] += scratch[i] * volume >> 8;
		}
	}
}
