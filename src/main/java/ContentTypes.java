/**
 * Holds playerModel as one shared static int, starting at 1407.
 */
final class ContentTypes {
	static int playerModel = 1407;
}
