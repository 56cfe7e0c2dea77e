/**
 * Holds one static int, zero when the class loads, shared through centerChunkX.
 */
final class ModelMatrixPosition {
	static int centerChunkX;
}
