/**
 * Holds npcIndexes, a static table with room for 1000 ints.
 */
final class NpcIndexBuffer {
	static int[] npcIndexes = new int[1000];
}
