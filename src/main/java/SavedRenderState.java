/**
 * Holds one shared float scale, zero at start.
 */
final class SavedRenderState {
	static float scale;
}
