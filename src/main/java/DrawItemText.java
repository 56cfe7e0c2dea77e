/**
 * Holds one shared draw count, zero until some code sets it.
 */
final class DrawItemText {
	static int drawCount;
}
