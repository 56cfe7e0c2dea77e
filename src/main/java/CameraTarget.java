/**
 * Holds the look target's path index, -1 when none; while it is set, moveTo starts the new look
 * path from the old path's third point.
 */
final class CameraTarget {
	static int lookPathIndex = -1;
}
