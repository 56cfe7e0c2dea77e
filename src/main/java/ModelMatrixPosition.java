final class ModelMatrixPosition {
	static int lastKey;
}
