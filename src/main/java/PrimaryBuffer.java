/**
 * Holds a shared byte array that stays null until one is assigned.
 */
final class PrimaryBuffer {
	static byte[] data;
}
