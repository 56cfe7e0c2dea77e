// The combiner source of the primary (vertex) colour.
final class GlPrimarySource {
	static TextureSource primaryColour = new TextureSource() {};
}
