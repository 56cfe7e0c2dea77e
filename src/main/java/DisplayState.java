/**
 * Holds whether the display was resized, false until some code sets it.
 */
final class DisplayState {
	static boolean resized;
}
