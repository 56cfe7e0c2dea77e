/**
 * Font id 4, set by GameClient.loadGameData once the glyph and metric archives are open.
 */
final class FontLoader {
	static Font2 secondaryFont;
}
