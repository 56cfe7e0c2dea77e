/**
 * Joins two bit masks with bitwise OR, so merge(1, 4) gives 5.
 */
final class MaskMath {
	static final int merge(int a, int b) {
		return a | b;
	}
}
