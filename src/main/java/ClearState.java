/**
 * Holds one shared static int, zero until other code assigns it.
 */
final class ClearState {
	static int dragOffsetX;
}
