/**
 * A single shared static int, zero until something sets it.
 */
final class TextureSize {
	static int width;
}
