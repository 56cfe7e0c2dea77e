/**
 * Holds spriteId, one static int that starts at -1 rather than zero.
 */
final class IconSettings {
	static int spriteId = -1;
}
