final class IconSet {
	static int unusedCount;
}
