/**
 * Holds the shared array of moving entities; EntityCounters.movingCount is its companion count.
 */
final class EntityBuffers {
	static Mob[] movingEntities;
}
