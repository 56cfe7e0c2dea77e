final class CounterState {
	// Entries used in PrimaryCounters.holders.
	static int count;
}
