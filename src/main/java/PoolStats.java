final class PoolStats {
	// How many groups each of ResourceHolder.pools holds.
	static int[] poolCounts = new int[ResourceHolder.pools.length];
}
