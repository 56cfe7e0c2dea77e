/**
 * Builds a TextureLayerSet with count entries, each a new RenderParams.
 */
final class TextureLayerFactory {
	static final TextureLayerSet create(int count, byte dummy) {
		return new TextureLayerSet(count);
	}
}
