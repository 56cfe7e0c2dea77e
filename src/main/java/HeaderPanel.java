/**
 * Holds one static FontMetrics2 reference, fontMetrics, null until assigned.
 */
final class HeaderPanel {
	static FontMetrics2 fontMetrics;
}
