/**
 * The colour output rows of a texture operation: per texture row the red, green and blue levels,
 * TextureSize.width each. getRows sets rowsChanged when the row is new and has to be computed.
 */
final class LevelRowCache {
	boolean rowsChanged;
	private int[][][] rows = new int[0][][];

	final int[][] getRows(boolean unused, int row) {
		if (row >= rows.length)
			rows = java.util.Arrays.copyOf(rows, row + 1);
		int[][] levels = rows[row];
		rowsChanged = levels == null || levels[0].length != TextureSize.width;
		if (rowsChanged)
			levels = rows[row] = new int[3][TextureSize.width];
		return levels;
	}

	// Forgets every row, so each is computed again.
	final void clear() {
		rows = new int[0][][];
	}
}
