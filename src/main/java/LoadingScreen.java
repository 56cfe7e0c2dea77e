final class LoadingScreen {
	static DrawableSprite image;
	static int selectedIndex = -1;
}
