/**
 * Holds one PlayerSync record per player slot (2048 slots), each null until filled.
 */
final class PlayerSyncStore {
	static PlayerSync[] entries = new PlayerSync[2048];
}
