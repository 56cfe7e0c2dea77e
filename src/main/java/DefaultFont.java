/**
 * Holds one shared Font2 reference, null until something assigns it.
 */
final class DefaultFont {
	static Font2 font;
}
