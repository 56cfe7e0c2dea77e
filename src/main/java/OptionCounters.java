/**
 * Holds one shared int counter, which starts at zero until assigned.
 */
final class OptionCounters {
	static int option5Count;
}
