/**
 * Holds one shared list count, zero until some code sets it.
 */
final class CountHolder2 {
	static int listCount;
}
