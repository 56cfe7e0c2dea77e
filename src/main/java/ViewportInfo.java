/**
 * One shared static int, starting at zero when the class loads.
 */
final class ViewportInfo {
	static int offsetX;
}
