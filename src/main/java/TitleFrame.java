/**
 * One shared array of DrawableSprite, null until something assigns it.
 */
final class TitleFrame {
	static DrawableSprite[] images;
}
