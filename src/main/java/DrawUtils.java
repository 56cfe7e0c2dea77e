/**
 * Static drawing helpers and shared state: a modulo that stays non-negative for negative input, a
 * filled ellipse built from horizontal spans that ScanlineRenderer writes into
 * GameApplet.pixelRows, and a flag query. The methods bump static call counters, and
 * releaseStatics nulls the shared static references.
 */
abstract class DrawUtils {

	static int[] scratchInts;

	static IncommingOpcode incomingOpcode = new IncommingOpcode(17, 8);

	static int[] pixelBuffer = new int[2048];

	static int wrapCallCount;

	/**
	 * When threshold is above 37, returns input modulo modulus in the range 0 to modulus - 1, even
	 * for negative input, given a positive modulus. A threshold of 37 or less skips the work and
	 * returns 97.
	 */
	static final int wrapModulo(int modulus, int threshold, int input) {
		if (threshold <= 37) {
			return 97;
		} else {
			wrapCallCount++;
			// For input >= 0 both sign terms are 0, so this is plain input % modulus. For negative
			// input the mask term adds modulus - 1 and the remainder is taken of input + 1. With
			// modulus 10 and input -3 that is 9 + (-2 % 10) = 7.
			return (-1 + modulus & input >> 31) + ((input >>> 31) + input) % modulus;
		}
	}

	static int ellipseCallCount;
	static ArchiveIndex spriteArchive;

	// Fills an ellipse row by row using the midpoint algorithm
	static final void drawEllipse(boolean resetOpcode, int centerX, int radiusX, int radiusY, int centerY, int colour) {
		ellipseCallCount++;

		int x = 0;
		int y = radiusY;
		int radiusXSquared = radiusX * radiusX;
		int radiusYSquared = radiusY * radiusY;
		int twoRYSq = radiusYSquared << 1;
		int twoRXSq = radiusXSquared << 1;
		int twoRY = radiusY << 1;
		// decision1 and decision2 are the midpoint error terms. stepX, stepX2, stepY and stepY2
		// are their increments: the first two grow by fourRYSq and the last two shrink by
		// fourRXSq, so the loop needs only additions.
		int decision1 = twoRYSq + radiusXSquared * (1 - twoRY);
		int decision2 = radiusYSquared - (-1 + twoRY) * twoRXSq;
		int fourRXSq = radiusXSquared << 2;
		int fourRYSq = radiusYSquared << 2;
		int stepX = twoRYSq * (3 + (x << 1));
		int stepY = twoRXSq * ((y << 1) - 3);

		// resetOpcode also clears the shared incomingOpcode. It is passed on to the centre span
		// only; the mirrored spans always get false.
		if (resetOpcode) {
			incomingOpcode = null;
		}

		int stepX2 = fourRYSq * (1 + x);

		// The centre row is drawn once before the loop, so each loop step mirrors its row above
		// and below without repeating it. GameApplet.pixelRows must cover centerY - radiusY through
		// centerY + radiusY.
		ScanlineRenderer.fillSpan(centerX + radiusX, -radiusX + centerX, resetOpcode, colour, GameApplet.pixelRows[centerY]);
		int stepY2 = fourRXSq * (-1 + y);

		// Each pass lowers y by one row. x first advances while decision1 is negative, then at
		// most once more if decision2 is negative, so flat parts of the curve widen the span by
		// several pixels per row.
		while (y > 0) {
			if (decision1 < 0) {
				while (decision1 < 0) {
					decision1 += stepX;
					decision2 += stepX2;
					stepX += fourRYSq;
					x++;
					stepX2 += fourRYSq;
				}
			}

			if (decision2 < 0) {
				decision1 += stepX;
				decision2 += stepX2;
				stepX2 += fourRYSq;
				x++;
				stepX += fourRYSq;
			}

			decision1 += -stepY2;
			decision2 += -stepY;
			y--;
			stepY2 -= fourRXSq;
			stepY -= fourRXSq;

			// rowA is centerY - y and rowB is centerY + y. Both spans use the same x range, from
			// centerX - x to centerX + x.
			int rowA = -y + centerY;
			int rowB = centerY - -y;
			int endX = x + centerX;
			int startX = -x + centerX;

			ScanlineRenderer.fillSpan(endX, startX, false, colour, GameApplet.pixelRows[rowA]);
			ScanlineRenderer.fillSpan(endX, startX, false, colour, GameApplet.pixelRows[rowB]);
		}
	}

	static int flagCallCount;

	/**
	 * Always returns FlagHolder.flagSet. check only decides whether spriteArchive is cleared
	 * first, which happens for any value above -103.
	 */
	static final boolean isFlagSet(byte check) {
		if (check > -103) {
			spriteArchive = null;
		}

		flagCallCount++;

		return FlagHolder.flagSet;
	}

	public DrawUtils() {
	}

	/**
	 * All four static references end up null whatever check is.
	 */
	public static void releaseStatics(int check) {
		spriteArchive = null;
		pixelBuffer = null;
		incomingOpcode = null;
		if (check != 3) {
			pixelBuffer = null;
		}
		scratchInts = null;
	}
}
