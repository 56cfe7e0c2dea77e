// The combiner source of the previous stage's result.
final class GlPreviousSource {
	static TextureSource previous = new TextureSource() {};
}
