/**
 * Holds one static int counter, zero until the client updates it.
 */
final class NpcCount {
	static int count;
}
