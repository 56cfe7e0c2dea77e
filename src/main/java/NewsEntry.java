final class NewsEntry {
	static DrawableSprite image;
}
