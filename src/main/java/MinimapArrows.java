/**
 * Keeps one shared DrawableSprite array, which is null by default.
 */
final class MinimapArrows {
	static DrawableSprite[] arrowSprites;
}
