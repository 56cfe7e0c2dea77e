/**
 * Holds a shared array of CounterHolders, null until one is assigned.
 */
final class PrimaryCounters {
	static CounterHolder[] holders;
}
