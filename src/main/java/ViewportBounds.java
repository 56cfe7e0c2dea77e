/**
 * One shared static int, zero until something assigns it a value.
 */
final class ViewportBounds {
	static int height;
}
