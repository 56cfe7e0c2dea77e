/**
 * Holds a shared NodeHashTable, created at class load with the argument 8.
 */
final class OpenInterfaces {
	static NodeHashTable table = new NodeHashTable(8);
}
