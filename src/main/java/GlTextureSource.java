// GL texture-combiner sources (LayeredGroundEntity.mapTextureFormat): the stage's texture.
final class GlTextureSource {
	static TextureSource texture = new TextureSource() {};
}
