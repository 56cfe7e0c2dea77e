/**
 * Holds one shared FontMetrics2, defaultStyle, null until assigned.
 */
final class CanvasBase {
	static FontMetrics2 defaultStyle;
}
