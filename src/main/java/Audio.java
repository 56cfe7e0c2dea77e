/**
 * Holds one shared MusicPlayer, created when the class is first loaded.
 */
final class Audio {
	static MusicPlayer musicPlayer = new MusicPlayer();
}
