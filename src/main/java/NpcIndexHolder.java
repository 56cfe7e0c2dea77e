/**
 * Holds npcIndexCount as one static int, zero until the client sets it.
 */
final class NpcIndexHolder {
	static int npcIndexCount;
}
