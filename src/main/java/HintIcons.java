final class HintIcons {
	static int spareIndex;
}
