/**
 * One shared static int, starting at zero when the class loads.
 */
final class ZeroHolder {
	static int zeroCounter;
}
