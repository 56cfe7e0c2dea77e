/**
 * Holds five enable flags, one per slot, all false at start.
 */
final class CameraShake {
	static boolean[] enabled = new boolean[5];
}
