/**
 * One shared static int, zero until code elsewhere assigns it.
 */
final class TextureScale {
	static int scaledWidth;
}
