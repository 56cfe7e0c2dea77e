/**
 * Two static flags, inputLockedA and inputLockedB, both false at start.
 */
final class InputLocks {
	static boolean inputLockedA;
	static boolean inputLockedB;
}
