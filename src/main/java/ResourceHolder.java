import java.util.Arrays;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * An audio output: a Java Sound line that the worker thread keeps fed from one stream. Without an
 * audio device the line stays closed and process writes nothing.
 */
final class ResourceHolder {
	// Released SpriteGroups, by their size (CacheIndexSub1.recycleSprite).
	static LinkedQueue[] pools = new LinkedQueue[50];
	private SourceDataLine line;
	private SoundEffect source;
	private final int channels;
	private final int[] samples;
	private final byte[] bytes;

	static {
		for (int size = 0; size < pools.length; size++)
			pools[size] = new LinkedQueue();
	}

	ResourceHolder(int bufferFrames) {
		channels = AudioHelper.stereo ? 2 : 1;
		samples = new int[bufferFrames * channels];
		bytes = new byte[samples.length * 2];
		try {
			AudioFormat format = new AudioFormat(AudioHelper.sampleRate, 16, channels, true, false);
			line = AudioSystem.getSourceDataLine(format);
			line.open(format, bytes.length);
			line.start();
		} catch (Exception e) {
			line = null;
		}
	}

	final void attach(byte dummy, SoundEffect source) {
		this.source = source;
	}

	/**
	 * Writes as many samples as the line can take now, clipped to 16 bits.
	 */
	final void process(byte dummy) {
		if (line == null || source == null) {
			return;
		}
		int count = Math.min(line.available() / (2 * channels), samples.length / channels) * channels;
		if (count == 0) {
			return;
		}
		Arrays.fill(samples, 0, count, 0);
		source.fill(samples, 0, count);
		for (int i = 0; i < count; i++) {
			int sample = samples[i] < -32768 ? -32768 : samples[i] > 32767 ? 32767 : samples[i];
			bytes[i * 2] = (byte) sample;
			bytes[i * 2 + 1] = (byte) (sample >> 8);
		}
		line.write(bytes, 0, count * 2);
	}
}
