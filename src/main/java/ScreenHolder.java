/**
 * Holds the static int screenHeight, zero until it is assigned.
 */
final class ScreenHolder {
	static int screenHeight;
}
