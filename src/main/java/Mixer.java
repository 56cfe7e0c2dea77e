import java.util.ArrayList;

/**
 * The voice mixer sound effects play through: its sample rate and how many voices it mixes at
 * most. A voice leaves it when it has played out.
 */
final class Mixer extends SoundEffect {
	final int sampleRate;
	final int maxVoices;
	final ArrayList<SoundVoice> voices = new ArrayList<SoundVoice>();

	Mixer(int sampleRate, int maxVoices) {
		this.sampleRate = sampleRate;
		this.maxVoices = maxVoices;
	}

	// False, and the voice is not played, while maxVoices are playing.
	final synchronized boolean play(SoundVoice voice) {
		if (voices.size() >= maxVoices) {
			return false;
		}
		voices.add(voice);
		return true;
	}

	@Override
	final synchronized void fill(int[] buffer, int offset, int length) {
		for (int v = voices.size() - 1; v >= 0; v--) {
			if (!voices.get(v).fill(buffer, offset, length, sampleRate)) {
				voices.remove(v);
			}
		}
	}
}
