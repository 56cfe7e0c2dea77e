/**
 * Shares one static boolean, inputLockedC, which starts false.
 */
final class TextInput {
	static boolean inputLockedC;
}
