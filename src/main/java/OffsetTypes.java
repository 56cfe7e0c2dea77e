/**
 * Holds a shared RequestQueue built with the arguments 3 and 1.
 */
final class OffsetTypes {
	static RequestQueue offsetType = new RequestQueue(3, 1);
}
