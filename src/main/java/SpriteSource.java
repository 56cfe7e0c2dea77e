/**
 * Holds a shared DrawableSprite and its TextureSource type, both starting null.
 */
final class SpriteSource {
	static DrawableSprite source;
	static TextureSource sourceType;
}
