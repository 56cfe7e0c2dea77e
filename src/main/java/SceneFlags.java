/**
 * Holds one flag byte per tile: 4 planes of 104 by 104, all zero at start.
 */
final class SceneFlags {
	static byte[][][] tileFlags = new byte[4][104][104];
}
