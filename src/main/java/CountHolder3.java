/**
 * Holds one shared flag count, zero until some code sets it.
 */
final class CountHolder3 {
	static int flagCount;
}
