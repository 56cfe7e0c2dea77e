/**
 * Keeps one shared int, marker, which is zero by default.
 */
final class MarkerHolder {
	static int marker;
}
