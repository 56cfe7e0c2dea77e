/**
 * A single shared static int, zero until something sets it.
 */
final class WorldInfoHolder {
	static int worldId;
}
