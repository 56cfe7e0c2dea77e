final class MapPanel {
	static int cycle;
	static FontMetrics2 fontMetrics;
}
