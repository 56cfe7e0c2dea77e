/**
 * Holds a shared Font2 reference, which stays null until it is assigned.
 */
final class OverlayFont {
	static Font2 font;
}
