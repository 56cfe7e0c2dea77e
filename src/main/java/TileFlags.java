final class TileFlags {
	// A tile whose level-1 flags carry bit 2 is a bridge: what stands on it is drawn a level up.
	static final boolean hasBridge(int y, int dummy, int x) {
		return (SceneFlags.tileFlags[1][x][y] & 2) != 0;
	}

	// Collision bit 0x200000 marks a floor nothing may stand on.
	static final boolean isBlocked(int position, int flags, int dummy) {
		return (flags & 0x200000) != 0;
	}
}
