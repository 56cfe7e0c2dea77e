/**
 * Holds a shared NodeHashTable reference that stays null until one is assigned.
 */
final class RenderCacheHolder {
	static NodeHashTable cache;
}
