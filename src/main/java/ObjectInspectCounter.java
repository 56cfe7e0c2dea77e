/**
 * Holds objectInspectCount as one static int, zero until the client updates it.
 */
final class ObjectInspectCounter {
	static int objectInspectCount;
}
