/**
 * A single shared static int, zero until code elsewhere sets it.
 */
final class ViewportHeightHolder {
	static int viewportHeight;
}
