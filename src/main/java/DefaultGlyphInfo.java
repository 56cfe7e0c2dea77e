final class DefaultGlyphInfo {
    static Font2 metrics;
    static FontMetrics2 secondaryStyle;
}
