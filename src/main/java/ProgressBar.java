/**
 * Holds one shared DrawableSprite, null until one is assigned.
 */
final class ProgressBar {
	static DrawableSprite image;
}
