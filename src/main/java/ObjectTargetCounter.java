/**
 * Holds objectTargetCount as one static int, zero until the client updates it.
 */
final class ObjectTargetCounter {
	static int objectTargetCount;
}
