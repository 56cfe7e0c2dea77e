/**
 * A single shared static int, holding zero until something sets it.
 */
final class ViewSize {
	static int viewHeight;
}
