/**
 * One static NodeHashTable built with a size of 32.
 */
final class KeyValueStore {
	static NodeHashTable entries = new NodeHashTable(32);
}
