/**
 * A single shared DrawableSprite reference, null until code sets it.
 */
final class TitleLogo {
	static DrawableSprite image;
}
