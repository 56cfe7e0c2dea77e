/**
 * Font id 3, set by GameClient.loadGameData once the glyph and metric archives are open.
 */
final class FontRegistry {
	static Font2 defaultFont;
}
