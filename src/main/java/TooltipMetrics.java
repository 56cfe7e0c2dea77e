/**
 * A single shared static int, starting at 3 when loaded.
 */
final class TooltipMetrics {
	static int padding = 3;
}
