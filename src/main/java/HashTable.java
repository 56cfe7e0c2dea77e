/**
 * Holds one static int, destinationX, which is zero until assigned.
 */
final class HashTable {
	static int destinationX;
}
