/**
 * Returns a random int from 0 to 2147483646; it is never negative.
 */
final class KeySource {
	static final int nextKey(int dummy) {
		return (int) (Math.random() * 2147483647.0);
	}
}
