/**
 * Holds one static ResourceHolder, null until the client assigns it.
 */
final class MusicStreamHolder {
	static ResourceHolder musicStream;
}
