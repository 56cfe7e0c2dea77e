final class MinimapSprites {
	static DrawableSprite[] markerSprites;
}
