/**
 * The monochrome output rows of a texture operation, one per texture row, TextureSize.width
 * samples each. getRow sets rowChanged when the row is new and has to be computed.
 */
final class SampleRowCache {
	boolean rowChanged;
	private int[][] rows = new int[0][];

	final int[] getRow(int row, byte unused) {
		if (row >= rows.length)
			rows = java.util.Arrays.copyOf(rows, row + 1);
		int[] samples = rows[row];
		rowChanged = samples == null || samples.length != TextureSize.width;
		if (rowChanged)
			samples = rows[row] = new int[TextureSize.width];
		return samples;
	}

	// Forgets every row, so each is computed again.
	final void clear() {
		rows = new int[0][];
	}
}
