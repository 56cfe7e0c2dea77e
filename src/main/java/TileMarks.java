/**
 * One shared byte grid, 4 by 104 by 104, all zero initially.
 */
final class TileMarks {
	static byte[][][] marks = new byte[4][104][104];
}
