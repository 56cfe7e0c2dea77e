/**
 * One shared static int, zero until code elsewhere assigns it.
 */
final class ViewportYHolder {
	static int viewportY;
}
