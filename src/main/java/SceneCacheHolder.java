/**
 * Holds a shared NodeHashTable reference that stays null until one is assigned.
 */
final class SceneCacheHolder {
	static NodeHashTable cache;
}
