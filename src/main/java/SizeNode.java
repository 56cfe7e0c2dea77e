/*
 * Uploads a float texture with a full box-filtered mipmap chain through OpenGL, and offers small
 * static helpers: a byte array copy, a queue reset and the clearing of static arrays. Instances
 * only hold a width and height pair.
 */
import jaggl.OpenGL;

final class SizeNode extends GameObjectBase {
	int width;
	static byte[][] cachedBytes = new byte[1000][];
	static DrawableSprite[] drawables;
	static int resetCount;
	static int copyCount;
	static char[] delimiters;
	static boolean initialized = false;
	int height;
	static int mipmapCount;

	// Uploads the float texture, then halves it with a 2x2 box filter for each further mipmap level
	static final void generateMipmaps(int height, int width, int internalFormat, float[] rgbColors, int format, int target, int baseLevel) {
		mipmapCount++;
		if (width > 0 && !MathUtils.isPowerOfTwo(width, (byte) -99))
			throw new IllegalArgumentException("");
		if (height > 0 && !MathUtils.isPowerOfTwo(height, (byte) -101))
			throw new IllegalArgumentException("");
		int componentCount = RecolorTable.getComponentCount(format, -6411);
		int level = 0;
		// remaining is the smaller side, and the loop stops after the level where it reaches 1; an
		// 8 by 4 texture uploads 8 by 4, 4 by 2 and 2 by 1.
		int remaining = height <= width ? height : width;
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		float[] currentLevel = rgbColors;
		// After the first pass the two buffers swap roles, and every later level is smaller than
		// both, so no further allocation is needed.
		float[] nextLevel = new float[halfWidth * halfHeight * componentCount];
		for (;;) {
			// 5126 is the GL_FLOAT type, matching the float array.
			OpenGL.glTexImage2Df(target, baseLevel + level, internalFormat, width, height, 0, format, 5126, currentLevel, 0);
			if (remaining <= 1)
				break;
			int rowStride = width * componentCount;
			// Each channel is filtered separately by stepping componentCount floats. src0 reads
			// row 2y and src1 reads row 2y+1. After one output row each has moved a full row, so
			// adding rowStride skips to the next pair.
			for (int c = 0; componentCount > c; c++) {
				int dst = c;
				int src0 = c;
				int src1 = rowStride + src0;
				for (int y = 0; halfHeight > y; y++) {
					for (int x = 0; halfWidth > x; x++) {
						float a = currentLevel[src0];
						int p1 = src0 + componentCount;
						float b = a + currentLevel[p1];
						src0 = p1 + componentCount;
						float c2 = b + currentLevel[src1];
						int p3 = src1 + componentCount;
						nextLevel[dst] = 0.25F * (c2 + currentLevel[p3]);
						src1 = p3 + componentCount;
						dst += componentCount;
					}
					src1 += rowStride;
					src0 += rowStride;
				}
			}
			float[] tmp = nextLevel;
			nextLevel = currentLevel;
			currentLevel = tmp;
			height = halfHeight;
			width = halfWidth;
			remaining >>= 1;
			level++;
			halfWidth >>= 1;
			halfHeight >>= 1;
		}
	}

	public static void clearCaches(int check) {
		delimiters = null;
		drawables = null;
		cachedBytes = null;
		if (check != -1)
			drawables = null;
	}

	static final byte[] copyArray(byte check, byte[] source) {
		copyCount++;
		if (source == null)
			return null;
		byte[] copy = new byte[source.length];
		ArrayUtil.copy(source, 0, copy, 0, source.length);
		if (check != 0)
			return null;
		return copy;
	}

	static final void resetState(int check) {
		resetCount++;
		if (check < 12)
			generateMipmaps(-105, 77, 94, null, 93, -48, -43);
		RequestQueue.reset(false);
	}

	SizeNode(int width, int height) {
		this.width = width;
		this.height = height;
	}

	static {
		delimiters = new char[] { '[', ']', '#' };
	}
}
