final class MinimapSprites {
	// The map dots: 0 a ground item, 1 an NPC, 2 a player, 3 a friend, 4 a team mate, 5 a
	// channel member, 6 a highlighted player.
	static DrawableSprite[] markerSprites;

	// The frames of sprite group in the sprite archive as this toolkit's sprites.
	static final DrawableSprite[] load(Canvas2 toolkit, int group) {
		Sprite[] frames = Sprite.loadFrames(DrawUtils.spriteArchive, group);
		DrawableSprite[] sprites = new DrawableSprite[frames.length];
		for (int i = 0; i < frames.length; i++)
			sprites[i] = toolkit.createDrawable(frames[i], true);
		return sprites;
	}
}
