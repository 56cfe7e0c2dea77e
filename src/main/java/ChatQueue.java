/**
 * The sound queue: at most 50 sounds wait (whoever queues checks ChatQueueState.count). Each tick
 * play() starts those whose delay (in 20 ms ticks) has run out.
 */
final class ChatQueue {
	static ChatManager[] entries = new ChatManager[50];

	/**
	 * A due entry plays its sound, the sound archive's group id, loops times at its volume (0-255)
	 * scaled by the user's volume for its kind out of 127 (1 sound effects, 2 area sounds, 3 the
	 * player's own); it is dropped when the sound is missing or the voice mixer is full.
	 */
	static final void play() {
		int kept = 0;
		for (int i = 0; i < ChatQueueState.count; i++) {
			ChatManager entry = entries[i];
			if (entry.delay-- > 0) {
				entries[kept++] = entry;
				continue;
			}
			byte[] sound = SoundArchiveHolder.soundArchive.getFile(entry.id, 0, 1);
			if (sound != null) {
				GraphicsSettings preferences = PlayerActionSender.preferences;
				int level = entry.kind == 1 ? preferences.soundVolume : entry.kind == 2 ? preferences.areaSoundVolume : preferences.localSoundVolume;
				RequestQueue.mixer.play(new SoundVoice(sound, entry.volume * level / 127, entry.loops));
			}
		}
		for (int i = kept; i < ChatQueueState.count; i++) {
			entries[i] = null;
		}
		ChatQueueState.count = kept;
	}
}
