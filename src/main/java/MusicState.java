/**
 * The music's stage: 0 a track playing or none, 1 the playing track fading out, LoginTimer.fadeTime
 * counting the fade's milliseconds (a stop starts it at 0, a new track at 10000, past the fade, so
 * the old one is cut at once), 2 the staged track loading (PropertyReader.loadMusic).
 */
final class MusicState {
	static int stage;
	// A fade's length in ms.
	static final int FADE = 2000;

	// A 20 ms tick of the fade; at its end the player stops and the staged track, if any, loads.
	static final void tick() {
		if (stage != 1) {
			return;
		}
		LoginTimer.fadeTime += 20;
		if (LoginTimer.fadeTime < FADE && Audio.musicPlayer.isPlaying()) {
			Audio.musicPlayer.setVolume(2, Audio.musicPlayer.getVolume() * (FADE - LoginTimer.fadeTime) / (FADE - LoginTimer.fadeTime + 20));
			return;
		}
		Audio.musicPlayer.stop(0);
		stage = LoadState.musicArchive != null ? 2 : 0;
	}
}
