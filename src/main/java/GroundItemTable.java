final class GroundItemTable {
	// Piles keyed by plane << 28 | y << 14 | x.
	static NodeHashTable groundItems = new NodeHashTable(64);
}
