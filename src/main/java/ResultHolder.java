/**
 * Holds three shared values: two ints and a long time, all zero at start.
 */
final class ResultHolder {
	static int continueCount;
	static long lastSaveTime;
	static int resultY;
}
