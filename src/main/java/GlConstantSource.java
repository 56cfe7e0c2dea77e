// The combiner source of the constant colour.
final class GlConstantSource {
	static TextureSource constant = new TextureSource() {};
}
