/**
 * Box test on three coordinates plus a circle test.
 */
final class ClickZone {
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(26, 3);
	static int callCount;
	static int releaseCount = 0;
	static int setCount;
	static int[] sharedIntArray = new int[1];
	private int centerZ;
	private int centerY;
	private int centerX;
	private int minX;
	private int maxZ;
	private int minY;
	private int maxY;
	private int minZ;
	private int maxX;
	private int radiusSquared;

	public static void releaseStatics(int dummy) {
		int unusedRemainder = 9 % ((dummy - 51) / 51);
		sharedIntArray = null;
		outgoingOpcode = null;
	}

	final void setBounds(int maxXOffset, int maxZOffset, int minZOffset, int centerYParam, int centerZParam,
			int maxYOffset, int guard, int rad, int centerXParam, int minXOffset, int minYOffset) {
		centerZ = centerZParam;
		centerX = centerXParam;
		centerY = centerYParam;
		if (guard != 11328) {
			centerZ = -24;
		}
		++setCount;
		// Stored squared so containsPoint needs no square root. For example, rad 10 gives 100.
		radiusSquared = rad * rad;
		minX = minXOffset + centerX;
		maxY = maxYOffset + centerY;
		// Subtracting the negated offset equals centerX + maxXOffset.
		maxX = centerX - -maxXOffset;
		minY = minYOffset + centerY;
		minZ = minZOffset + centerZ;
		maxZ = centerZ - -maxZOffset;
	}

	// Box test on all three axes, then a radius test around the first and third axis centres.
	final boolean containsPoint(int pointZ, int pointY, int pointX, int threshold) {
		++callCount;
		if (minX <= pointX && maxX >= pointX) {
			if (threshold < 62) {
				setBounds(-1, -60, -18, -53, -115, 119, 55, 99, 36, -97, -94);
			}

			if (pointY >= minY && maxY >= pointY) {
				if (pointZ >= minZ && pointZ <= maxZ) {
					int dx = pointX + -centerX;
					int dz = -centerZ + pointZ;
					// The comparison is strict, so a point exactly on the circle is outside. With
					// radius 10, dx 6 and dz 8 give 100, which is not inside.
					return radiusSquared > dx * dx + dz * dz;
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
	 * accepts pointX from 80 to 120 inclusive.
	 */
	ClickZone(int centerXParam, int centerYParam, int centerZParam, int radius, int minXOffset, int maxXOffset,
			int minYOffset, int maxYOffset, int minZOffset, int maxZOffset) {
		centerZ = centerZParam;
		radiusSquared = radius * radius;
		centerY = centerYParam;
		centerX = centerXParam;
		minX = centerX + minXOffset;
		minY = centerY - -minYOffset;
		maxY = centerY - -maxYOffset;
		minZ = centerZ - -minZOffset;
		maxZ = centerZ + maxZOffset;
		maxX = centerX + maxXOffset;
	}
}
