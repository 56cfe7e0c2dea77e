/**
 * Holds one StreamBuffer for each of the 2048 player slots, all null at start.
 */
final class PlayerSyncState {
	static StreamBuffer[] cachedAppearances = new StreamBuffer[2048];
}
