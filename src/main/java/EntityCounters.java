/**
 * Holds the shared moving count, zero until some code sets it.
 */
final class EntityCounters {
	static int movingCount;
}
