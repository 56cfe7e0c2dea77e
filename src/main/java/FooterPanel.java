/**
 * Holds one shared FontMetrics2, null until assigned.
 */
final class FooterPanel {
	static FontMetrics2 fontMetrics;
}
