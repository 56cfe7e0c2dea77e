/**
 * Holds a secondary style's font metrics, null until something assigns them.
 */
final class DefaultGlyphInfo {
    static FontMetrics2 secondaryStyle;
}
