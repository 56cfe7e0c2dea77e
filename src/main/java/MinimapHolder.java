final class MinimapHolder {
	static DrawableSprite minimap;
}
