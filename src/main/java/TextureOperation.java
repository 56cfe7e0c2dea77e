/**
 * One node of a procedural texture: it reads its parameters, takes the outputs of its children
 * and yields, row by row, monochrome samples or red, green and blue levels, all in 12-bit fixed
 * point (4096 = 1.0). kind is the operation id it was created for. Rows are cached until
 * resetState.
 */
abstract class TextureOperation {
	int kind;
	boolean monochrome;
	TextureOperation[] children;
	// A row for each texture row (BitMasks.height of TextureSize.width samples).
	FrameCache monoCache = new FrameCache(BitMasks.height, BitMasks.height, TextureSize.width);
	LevelRowCache colourCache = new LevelRowCache();

	TextureOperation(int childCount, boolean monochrome) {
		this.monochrome = monochrome;
		children = new TextureOperation[childCount];
	}

	// Parameter 0 of an operation without parameters of its own is the monochrome flag.
	void readParams(int check, int param, StreamBuffer buffer) {
		if (param == 0)
			monochrome = buffer.readUnsignedByte((byte) -79) == 1;
	}

	// Drops the cached rows once the parameters are read.
	void resetState(byte unused) {
		colourCache.clear();
	}

	// The first child's samples, or zero without children.
	int[] getSamples(byte unused, int row) {
		if (children.length > 0)
			return getInputSamples(0, 0, row);
		return monoCache.getRow(row, (byte) 26);
	}

	// The first child's levels, or the samples as grey.
	int[][] getLevels(int row, byte unused) {
		if (children.length > 0)
			return getInputLevels(0, 0, row);
		int[][] levels = colourCache.getRows(true, row);
		if (colourCache.rowsChanged) {
			int[] samples = getSamples((byte) 127, row);
			for (int channel = 0; channel < 3; channel++)
				System.arraycopy(samples, 0, levels[channel], 0, samples.length);
		}
		return levels;
	}

	// The child's output as samples; a colour child gives the mean of its three levels.
	final int[] getInputSamples(int child, int unused, int row) {
		TextureOperation input = children[child];
		if (input.monochrome)
			return input.getSamples((byte) 127, row);
		int[][] levels = input.getLevels(row, (byte) 127);
		int[] samples = new int[levels[0].length];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (levels[0][i] + levels[1][i] + levels[2][i]) / 3;
		return samples;
	}

	// The child's output as levels; a monochrome child gives its samples on all three.
	final int[][] getInputLevels(int child, int unused, int row) {
		TextureOperation input = children[child];
		if (!input.monochrome)
			return input.getLevels(row, (byte) 127);
		int[] samples = input.getSamples((byte) 127, row);
		return new int[][] { samples, samples, samples };
	}
}
