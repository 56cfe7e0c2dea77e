// The noise settings a procedural texture is rendered with (TextureRenderer.render): each octave
// has lacunarity times the frequency and persistence times the amplitude of the one before.
final class TextureOptions {
	float persistence = 0.5F;
	float lacunarity = 2.0F;
}
