/**
 * Holds three shared ints, count, counter and trackFile, all starting at zero.
 */
final class CounterHolder {
	static int count;
	static int counter;
	static int trackFile;
}
