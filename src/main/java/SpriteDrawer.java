final class SpriteDrawer {
	// Draws the sprite centred in the box at the given scale (4096 is its own size).
	static final void drawSprite(int x, int width, Canvas2 canvas, DrawableSprite sprite, int scale, int height, int y) {
		if (sprite != null)
			sprite.drawRotated(x + width / 2.0F, y + height / 2.0F, scale, 0);
	}
}
