/**
 * Keeps one shared FontMetrics2 reference, which is null by default.
 */
final class MapPanel {
	static FontMetrics2 fontMetrics;
}
