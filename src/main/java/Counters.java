final class Counters {
	static int unusedCount1;
}
