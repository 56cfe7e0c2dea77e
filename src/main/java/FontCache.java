/**
 * Font id 2, set by GameClient.loadGameData; it measures menu lines and draws the "Loading map"
 * progress text.
 */
final class FontCache {
	static Font2 boldFont;
}
