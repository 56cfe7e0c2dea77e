/**
 * Produces a box-blurred texture by averaging each input sample over a window of
 * (2·horizontalRadius+1) by (2·verticalRadius+1) samples, wrapping around both edges through the
 * width and height masks. getSamples handles one channel and getLevels handles three, and both use
 * the same two passes: a sliding sum along each input row in the window, then an average of those
 * rows column by column. A row is recomputed only when its cache reports it changed; otherwise the
 * cached row is returned as is. readParams sets the radii and the monochrome flag, and the static
 * members keep counters and reset shared music and list state.
 */
final class BoxBlurTextureOp extends TextureOperation {
    /**
     * Reference - Read
     */
    static int readCount;
    /**
     * Reference - Reset
     */
    static int resetCount;

    /**
     * Acts only when code is below -15: it counts the reset, resets the music player, drops the
     * pending track and sets the music stage back to 1.
     */
    static final void resetSharedState(int code) {
	if (code < -15) {
	    resetCount++;
	    Audio.musicPlayer.reset(-119);
	    TrackHolder.pendingTrack = null;
	    MusicState.stage = 1;
	}
    }


    /**
     * Reference - Draw
     */
    static int drawCount;

    static final void renderOverlay(int id, int type) {
	drawCount++;
	MarkerNodes.lookup(1248116640, id, type).touch(10);
    }


    /**
     * Shared resources
     */
    static NodeList2 nodeList = new NodeList2();

    public static void releaseResources(int code) {
	// Any code below 116 also runs resetSharedState, because its fixed argument -84 passes that
	// method's below -15 check.
	if (code < 116)
	    resetSharedState(-84);
	scratch = null;
	nodeList = null;
    }


    /**
     * ===============================
     * Class instance section
     * ===============================
     */

    /**
     * Spare array1
     */
    static float[] scratch = new float[4];
    static int blurCount;
    static int blurChannelCount;
    static int auxCount;
    static int extraCount;
    private int horizontalRadius;
    private int verticalRadius;

    public BoxBlurTextureOp() {
	super(1, false);
	// Both radii start at 1, giving a 3×3 window until readParams overrides them.
	horizontalRadius = 1;
	verticalRadius = 1;
    }

    @Override
    final int[] getSamples(byte code, int row) {
	int[] output = monoCache.getRow(row, (byte) 26);
	blurCount++;
	// Divides by zero for unexpected values of code
	int guard = -1 / ((56 - code) / 41);
	if (monoCache.rowChanged) {
	    int rowCount = 1 + verticalRadius + verticalRadius;
	    // 16.16 fixed-point reciprocals replace division: with radius 1, rowScale is 65536/3 =
	    // 21845, so three samples of 4096 give 12288·21845 >> 16 = 4095, slightly below the exact
	    // mean because of truncation.
	    int rowScale = 65536 / rowCount;
	    int columnScale = 65536 / (1 + (horizontalRadius + horizontalRadius));
	    int[][] blurredRows = new int[rowCount][];
	    for (int y = row - verticalRadius; y <= row + verticalRadius; y++) {
		// Masking wraps rows vertically, so the row above row 0 is the row at heightMask.
		int[] source = getInputSamples(0, -1090477337, y & SceneDefaults.heightMask);
		int[] blurred = new int[TextureSize.width];
		int sum = 0;
		// Seeds the window for x = 0 with columns -r..r; negative columns wrap through the mask to
		// the right edge.
		for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++)
		    sum += source[dx & TextureMasks.widthMask];
		for (int x = 0; x < TextureSize.width; x++) {
		    blurred[x] = sum * columnScale >> 16;
		    // Slides the window one column right by adding the entering column and subtracting the
		    // leaving one, so each row costs O(width) whatever the radius.
		    sum += source[x + 1 + horizontalRadius & TextureMasks.widthMask] - source[x - horizontalRadius & TextureMasks.widthMask];
		}
		// Maps y to a slot from 0 to rowCount-1.
		blurredRows[y - (row - verticalRadius)] = blurred;
	    }
	    // Vertical pass: averages the horizontally blurred rows at each column.
	    for (int x = 0; x < TextureSize.width; x++) {
		int sum = 0;
		for (int r = 0; r < rowCount; r++)
		    sum += blurredRows[r][x];
		output[x] = sum * rowScale >> 16;
	    }
	}
	return output;
    }

    @Override
    final void readParams(int code, int id, StreamBuffer buffer) {
	// Any code other than 4095 drops the shared scratch array before the parameter is read.
	if (code != 4095)
	    scratch = null;
	switch (id) {
	    case 0:
		// Radii are unsigned bytes (0–255); a radius of 0 makes the window one sample wide on that
		// axis.
		horizontalRadius = buffer.readUnsignedByte((byte) -66);
		break;
	    case 1:
		verticalRadius = buffer.readUnsignedByte((byte) -91);
		break;
	    case 2:
		// Only a value of exactly 1 makes the op monochrome.
		monochrome = buffer.readUnsignedByte((byte) -122) == 1;
	}
	readCount++;
    }

    @Override
    final int[][] getLevels(int row, byte code) {
	// Divides by zero for unexpected values of code
	int guard = 49 / ((code - -32) / 47);
	int[][] output = colourCache.getRows(true, row);
	blurChannelCount++;
	if (colourCache.rowsChanged) {
	    // This is the same two-pass sliding-window blur as getSamples, applied to each of the three
	    // channels separately.
	    int rowCount = 1 + verticalRadius + verticalRadius;
	    int rowScale = 65536 / rowCount;
	    int columnScale = 65536 / (1 + (horizontalRadius + horizontalRadius));
	    int[][][] blurredRows = new int[rowCount][][];
	    for (int y = row - verticalRadius; y <= row + verticalRadius; y++) {
		int[][] source = getInputLevels(0, 98, SceneDefaults.heightMask & y);
		int[][] blurred = new int[3][TextureSize.width];
		int sum1 = 0;
		int sum0 = 0;
		int sum2 = 0;
		int[] source0 = source[0];
		int[] source1 = source[1];
		int[] source2 = source[2];
		for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
		    int index = dx & TextureMasks.widthMask;
		    sum1 += source1[index];
		    sum0 += source0[index];
		    sum2 += source2[index];
		}
		int[] blurred0 = blurred[0];
		int[] blurred1 = blurred[1];
		int[] blurred2 = blurred[2];
		for (int x = 0; x < TextureSize.width; x++) {
		    blurred1[x] = sum1 * columnScale >> 16;
		    blurred0[x] = sum0 * columnScale >> 16;
		    blurred2[x] = sum2 * columnScale >> 16;
		    // The entering and leaving indices are computed once per column and shared by all
		    // three channels.
		    int addIndex = x + 1 + horizontalRadius & TextureMasks.widthMask;
		    int removeIndex = x - horizontalRadius & TextureMasks.widthMask;
		    sum2 += source2[addIndex] - source2[removeIndex];
		    sum0 += source0[addIndex] - source0[removeIndex];
		    sum1 += source1[addIndex] - source1[removeIndex];
		}
		blurredRows[y - (row - verticalRadius)] = blurred;
	    }
	    int[] out0 = output[0];
	    int[] out1 = output[1];
	    int[] out2 = output[2];
	    // Vertical pass per channel, using the same rowScale as getSamples.
	    for (int x = 0; x < TextureSize.width; x++) {
		int total0 = 0;
		int total1 = 0;
		int total2 = 0;
		for (int r = 0; r < rowCount; r++) {
		    int[][] rows = blurredRows[r];
		    total1 += rows[1][x];
		    total0 += rows[0][x];
		    total2 += rows[2][x];
		}
		out0[x] = total0 * rowScale >> 16;
		out1[x] = total1 * rowScale >> 16;
		out2[x] = total2 * rowScale >> 16;
	    }
	}
	return output;
    }

    static int cacheVersion = 0;

}
