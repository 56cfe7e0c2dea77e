/**
 * Holds one shared current index, zero until some code sets it.
 */
final class CurrentIndexHolder {
	static int currentIndex;
}
