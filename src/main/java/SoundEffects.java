final class SoundEffects {
	// Queues a sound effect heard around a tile; dropped while sound is off or 50 are waiting.
	static final void queueAreaSound(int delay, int soundId, int loops, int volume, int dummy, int position) {
		if (PlayerActionSender.preferences.levelE != 0 && soundId != -1 && loops != 0 && ChatQueueState.count < 50)
			ChatQueue.entries[ChatQueueState.count++] = new ChatManager((byte) 1, soundId, loops, delay, volume, position);
	}
}
