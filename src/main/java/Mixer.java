/**
 * The voice mixer sound effects play through: its sample rate and how many voices it mixes at
 * most. It sums the voices added to it, as every stream does.
 */
final class Mixer extends SoundEffect {
	final int sampleRate;
	final int maxVoices;

	Mixer(int sampleRate, int maxVoices) {
		this.sampleRate = sampleRate;
		this.maxVoices = maxVoices;
	}
}
