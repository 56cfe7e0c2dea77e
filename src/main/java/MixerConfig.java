final class MixerConfig {
	// The sound effects that play at once at most.
	static int maxMixerChannels = 16;
}
