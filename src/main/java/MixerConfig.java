final class MixerConfig {
	static int maxMixerChannels;
}
