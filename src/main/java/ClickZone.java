/**
 * Box test on three coordinates plus a circle test. Field names do not follow the axes: minXRange
 * and maxX bound pointZ, minX and maxY bound pointY, minY and maxYRange bound pointX.
 */
final class ClickZone {
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(26, 3);
	static int callCount;
	static int releaseCount = 0;
	static int setCount;
	static int[] sharedIntArray = new int[1];
	private int centerY;
	private int originY;
	private int centerX;
	private int minXRange;
	private int maxYRange;
	private int minX;
	private int maxY;
	private int minY;
	private int maxX;
	private int radiusSquared;

	public static void releaseStatics(int dummy) {
		int unusedRemainder = 9 % ((dummy - 51) / 51);
		sharedIntArray = null;
		outgoingOpcode = null;
	}

	final void setBounds(int maxXOffset, int maxYRangeOffset, int minYOffset, int originYParam, int centerYParam,
			int maxYOffset, int guard, int rad, int centerXParam, int minXRangeOffset, int minXOffset) {
		centerY = centerYParam;
		centerX = centerXParam;
		originY = originYParam;
		if (guard != 11328) {
			centerY = -24;
		}
		++setCount;
		// Stored squared so containsPoint needs no square root. For example, rad 10 gives 100.
		radiusSquared = rad * rad;
		minXRange = minXRangeOffset + centerX;
		maxY = maxYOffset + originY;
		// Subtracting the negated offset equals centerX + maxXOffset.
		maxX = centerX - -maxXOffset;
		minX = minXOffset + originY;
		minY = minYOffset + centerY;
		maxYRange = centerY - -maxYRangeOffset;
	}

	// Box test on all three axes, then a radius test around the first and third axis centres.
	final boolean containsPoint(int pointX, int pointY, int pointZ, int threshold) {
		++callCount;
		if (minXRange <= pointZ && maxX >= pointZ) {
			if (threshold < 62) {
				setBounds(-1, -60, -18, -53, -115, 119, 55, 99, 36, -97, -94);
			}

			if (pointY >= minX && maxY >= pointY) {
				if (pointX >= minY && pointX <= maxYRange) {
					int dx = pointZ + -centerX;
					int dy = -centerY + pointX;
					// The comparison is strict, so a point exactly on the circle is outside. With
					// radius 10, dx 6 and dy 8 give 100, which is not inside.
					return radiusSquared > dx * dx + dy * dy;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Each bound is its centre plus an offset. For example, centerX 100 with offsets -20 and 20
	 * accepts pointZ from 80 to 120 inclusive.
	 */
	ClickZone(int centerXParam, int originYParam, int centerYParam, int radius, int minXRangeOffset, int maxXOffset,
			int minXOffset, int maxYOffset, int minYOffset, int maxYRangeOffset) {
		centerY = centerYParam;
		radiusSquared = radius * radius;
		originY = originYParam;
		centerX = centerXParam;
		minXRange = centerX + minXRangeOffset;
		minX = originY - -minXOffset;
		maxY = originY - -maxYOffset;
		minY = centerY - -minYOffset;
		maxYRange = centerY + maxYRangeOffset;
		maxX = centerX + maxXOffset;
	}
}
