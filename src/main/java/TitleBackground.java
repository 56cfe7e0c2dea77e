/**
 * One shared DrawableSprite reference, null until something assigns it.
 */
final class TitleBackground {
	static DrawableSprite image;
}
