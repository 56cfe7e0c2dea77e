// A loading-screen font: the archive index of its glyphs.
final class FontValue implements SpawnSource {
	int index;

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return FontTypes.fontType;
	}
}
