/**
 * Holds npcCount as one static int, zero until the client updates it.
 */
final class NpcCountHolder {
	static int npcCount;
}
