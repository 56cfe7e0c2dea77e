/**
 * Holds one shared ArchiveIndex, store, which starts null.
 */
final class SpriteStoreHolder {
	static ArchiveIndex store;
}
