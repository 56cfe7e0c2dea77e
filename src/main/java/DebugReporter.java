/**
 * Holds one shared FontMetrics2 reference, null until something assigns it.
 */
final class DebugReporter {
	static FontMetrics2 fontMetrics;
}
