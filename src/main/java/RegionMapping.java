/**
 * Pairs a primary rectangle on one plane with an alternate rectangle, tests points against either,
 * and translates points between them by the offset between their minimum corners. Static helpers
 * beside it hash strings, flag a redraw slot and restore a saved session for login.
 */
final class RegionMapping extends GameObjectBase {
	static int initCount;
	static int containsAltBoundsCalls;
	static int markVisibleCalls;
	private int maxY;
	static int hashStringCalls;
	private int minX;
	int altMinY;
	int altMaxY;
	static int toScreenCoordsCalls;
	static int matchesPlaneCalls;
	private int plane;
	int altMinX;
	static int loadSessionCalls;
	static int toLocalCoordsCalls;
	int altMaxX;
	static boolean hashFlag = true;
	private int maxX;
	private int minY;
	static int containsPointCalls;

	final void toLocalCoords(int x, int y, int[] out, byte check) {
		// Maps from the alternate area to the primary one and fills out as plane, x, y; with minX
		// 100 and altMinX 20, x 25 becomes 105.
		out[2] = y - (altMinY + -minY);
		toLocalCoordsCalls++;
		out[1] = x + (minX + -altMinX);
		out[0] = plane;
		if (check != 86)
			hashString(false, null);
	}

	final boolean containsPoint(int x, boolean preserve, int y) {
		containsPointCalls++;
		if (!preserve)
			altMinX = -1;
		if (x >= minX && x <= maxX) {
			if (y >= minY && maxY >= y)
				return true;
		}
		return false;
	}

	final void toScreenCoords(int x, int y, int[] out, boolean flag) {
		if (flag)
			minX = -45;
		out[0] = 0;
		// The inverse of toLocalCoords, writing 0 in place of the plane; x 105 goes back to 25
		// with the corners above.
		out[2] = -minY + altMinY + y;
		toScreenCoordsCalls++;
		out[1] = x + -minX + altMinX;
	}

	static final void markVisibleRegion(ClickContext clickContext, int flag) {
		markVisibleCalls++;
		if (FrameHistory.lastFrame == clickContext.frameStamp)
			RedrawRequests.requested[clickContext.slot] = true;
		if (flag != 0)
			loadSession(40);
	}

	final boolean matchesPlane(int x, int check, int y, int p) {
		matchesPlaneCalls++;
		if (check != -1368)
			return true;
		if (p == plane && x >= minX && maxX >= x) {
			if (minY <= y && y <= maxY)
				return true;
		}
		return false;
	}

	// Polynomial string hash: result = result * 31 + c
	static final long hashString(boolean clearFlag, String str) {
		hashStringCalls++;
		int length = str.length();
		long result = 0L;
		if (clearFlag)
			hashFlag = false;
		for (int i = 0; length > i; i++)
			result = str.charAt(i) + -result + (result << 5);
		return result;
	}

	final boolean containsAltBounds(int x, int y, byte limit) {
		containsAltBoundsCalls++;
		if (limit > -57)
			return false;
		if (x >= altMinX && altMaxX >= x) {
			if (altMinY <= y && y <= altMaxY)
				return true;
		}
		return false;
	}

	RegionMapping(int plane, int minX, int minY, int maxX, int maxY, int altMinX, int altMinY, int altMaxX, int altMaxY) {
		this.altMaxY = altMaxY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.minX = minX;
		this.minY = minY;
		this.altMinX = altMinX;
		this.altMaxX = altMaxX;
		this.plane = plane;
		this.altMinY = altMinY;
	}

	static final void loadSession(int key) {
		loadSessionCalls++;
		CameraController.pendingCount = 1;
		LoginResponse.code = -1;
		if (key != 29423)
			hashFlag = true;
		// Without a saved session an error is shown instead of logging in.
		if (SessionConfig.savedSession != null) {
			// The saved text is decoded in two stages into bytes, from which a user value and then
			// the session key are read as longs.
			StreamBuffer buffer = new StreamBuffer(ByteCodec.decode((byte) 8, StringDecoder.decode(SessionConfig.savedSession, (byte) -119)));
			long user = buffer.readLong(key ^ 0x7285);
			SessionHolder.sessionKey = buffer.readLong(key ^ 0x729e);
			LoginHandler.login(key - 29424, LongCodec.decode(user, key ^ 0x72b5), "", true);
		} else
			Canvas2.showError(35, 104);
	}
}
