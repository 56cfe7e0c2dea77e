/**
 * One shared static int, zero until code elsewhere assigns it.
 */
final class ViewBounds {
	static int clipRight;
}
