/**
 * A shared NodeHashTable built with size argument 16, held in tables.
 */
final class ShuffleTableCache {
	static NodeHashTable tables = new NodeHashTable(16);
}
