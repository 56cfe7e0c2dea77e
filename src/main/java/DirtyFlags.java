/**
 * Holds 100 dirty flags, all false, a FontMetrics2 reference and minValue 128.
 */
final class DirtyFlags {
	static boolean[] dirty = new boolean[100];
	static FontMetrics2 fontMetrics;
	static int minValue = 128;
}
