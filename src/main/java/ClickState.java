/**
 * Holds one shared static int, zero until other code assigns it.
 */
final class ClickState {
	static int clickMode;
}
