final class MusicState {
	static int stage;
}
