/**
 * A static table of 1024 ints, all zero at start, and lastKey, which starts at -1.
 */
final class IndexHolder {
	static int[] indices = new int[1024];
	static int lastKey = -1;
}
