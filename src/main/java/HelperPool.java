/**
 * Holds a static WindowHelper reference, freeList, and an int count, poolSize, both empty at
 * start.
 */
final class HelperPool {
	static WindowHelper freeList;
	static int poolSize;
}
