/**
 * Holds one static Font2 reference, null until it is assigned.
 */
final class SmallFont {
	static Font2 font;
}
