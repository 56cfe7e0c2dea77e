/**
 * Holds one static two-element int array used by all callers.
 */
final class GlScratch {
	static int[] values = new int[2];
}
