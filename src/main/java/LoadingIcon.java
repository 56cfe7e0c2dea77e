/**
 * Holds image, one static DrawableSprite reference, null until assigned.
 */
final class LoadingIcon {
	static DrawableSprite image;
}
