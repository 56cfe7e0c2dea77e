/**
 * Keeps one shared FontMetrics2 reference, wrapper, which is null by default.
 */
final class MetricsHolder {
	static FontMetrics2 wrapper;
}
