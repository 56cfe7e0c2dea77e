/**
 * Shares one static int, widthMask, which starts at zero.
 */
final class TextureMasks {
	static int widthMask;
}
