// What an entity leaves when its models are rendered: one layer per model.
final class TextureLayerSet {
	RenderParams[] entries;

	TextureLayerSet(int count) {
		entries = new RenderParams[count];
		for (int i = 0; i < count; i++)
			entries[i] = new RenderParams() {};
	}
}
