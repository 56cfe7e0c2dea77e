/**
 * Holds one path step and provides findPath, which clears two 128 by 128 grids and lets a search
 * routine chosen by mover size fill the direction and distance grids. It then walks the directions
 * back from the goal tile to the start, recording only tiles where the direction changes. The
 * result is copied into xPath and yPath from the start end, and the return value is the count
 * written, 0 when already at the goal, or -1 when no goal is found.
 */
final class PathStep extends GameObjectBase {
	boolean complete;
	int cost;
	static int findPathCalls;
	int stepY;
	static float gamma;
	int stepX;
	int direction;
	int distance;

	PathStep(int direction, int distance, int cost, int deltaX, int deltaY, boolean complete) {
		stepX = deltaX;
		this.distance = distance;
		this.complete = complete;
		stepY = deltaY;
		this.cost = cost;
		this.direction = direction;
	}

	static final int findPath(int destX, int startY, int destSizeX, int[] xPath, int destY, int type, int rotation, boolean approximateIfFail, int accessFlags, int[] yPath, CollisionMap collisionMap, byte check, int destSizeY, int size, int startX) {
		// Every call resets the grids; 99999999 marks an unreached tile, and the fallback below
		// accepts only tiles whose distance is under 100.
		for (int x = 0; x < 128; x++) {
			for (int y = 0; y < 128; y++) {
				PathDirections.directions[x][y] = 0;
				FadeMode.distances[x][y] = 99999999;
			}
		}
		findPathCalls++;
		boolean reachable;
		// Size 1 uses PathUtils; every other size goes to TimedEntry.findPath with the same
		// arguments.
		if (size == 1)
			reachable = PathUtils.findPathToTarget(accessFlags, collisionMap, destSizeX, 4095, rotation, startY, startX, type, destSizeY, destX, destY);
		else if (size != 2)
			reachable = TimedEntry.findPath(startX, accessFlags, startY, type, rotation, destY, collisionMap, false, destSizeX, destX, destSizeY, size);
		else
			reachable = TimedEntry.findPath(startX, accessFlags, startY, type, rotation, destY, collisionMap, false, destSizeX, destX, destSizeY, size);
		// The grid is centred on (startX, startY), where the trace below ends. With startX
		// 3200, tile 3210 maps to index 74.
		int baseX = startX - 64;
		int baseY = -64 + startY;
		// The goal starts as the tile the search stored in EffectRenderer.resultX and
		// ResultHolder.resultY.
		int pathX = EffectRenderer.resultX;
		int pathY = ResultHolder.resultY;
		if (!reachable) {
			if (!approximateIfFail)
				return -1;
			// Fall back to the reached tile closest to the target area
			int bestDist = 2147483647;
			int bestCost = 2147483647;
			int radiusEx = 10;
			// Scans a 21x21 window around (destX, destY).
			for (int tx = -radiusEx + destX; radiusEx + destX >= tx; tx++) {
				for (int ty = -radiusEx + destY; radiusEx + destY >= ty; ty++) {
					int cx = tx + -baseX;
					int cy = ty - baseY;
					if (cx >= 0 && cy >= 0 && cx < 128 && cy < 128 && FadeMode.distances[cx][cy] < 100) {
						int dx = 0;
						// dx is 0 inside the destSizeX-wide span starting at destX, and otherwise
						// the gap to its nearest edge. With destX 10 and destSizeX 2, tx 14 gives
						// 3.
						if (tx >= destX) {
							if (tx > destSizeX + destX - 1) {
								dx = tx - destX + (-destSizeX - -1);
							}
						} else
							dx = destX + -tx;
						int dy = 0;
						if (destY <= ty) {
							if (destY - (-destSizeY - -1) < ty) {
								dy = ty + (1 + (-destSizeY + -destY));
							}
						} else
							dy = destY + -ty;
						int dist = dx * dx + dy * dy;
						if (bestDist > dist || (bestDist == dist && bestCost > FadeMode.distances[cx][cy])) {
							bestCost = FadeMode.distances[cx][cy];
							pathY = ty;
							bestDist = dist;
							pathX = tx;
						}
					}
				}
			}
			if (bestDist == 2147483647)
				return -1;
		}
		if (startX == pathX && pathY == startY)
			return 0;
		int queueCount = 0;
		if (check > -51)
			gamma = 0.45666397F;
		NodeList.tileQueueX[queueCount] = pathX;
		PathCamera.tileQueueY[queueCount++] = pathY;
		int prevDir;
		int dir;
		// Walk back along the direction grid, recording a tile at every turn
		for (dir = prevDir = PathDirections.directions[-baseX + pathX][-baseY + pathY]; pathX != startX || pathY != startY; dir = PathDirections.directions[-baseX + pathX][-baseY + pathY]) {
			if (prevDir != dir) {
				prevDir = dir;
				NodeList.tileQueueX[queueCount] = pathX;
				PathCamera.tileQueueY[queueCount++] = pathY;
			}
			if ((dir & 1) != 0)
				pathY++;
			else if ((dir & 4) != 0)
				pathY--;
			if ((dir & 2) == 0) {
				if ((dir & 8) != 0)
					pathX--;
			} else
				pathX++;
		}
		int outCount = 0;
		// The queue holds the goal first, so reading it from the top gives start order; when xPath
		// fills up, the turns nearest the start are kept.
		while (queueCount-- > 0) {
			xPath[outCount] = NodeList.tileQueueX[queueCount];
			yPath[outCount++] = PathCamera.tileQueueY[queueCount];
			if (xPath.length <= outCount)
				break;
		}
		return outCount;
	}
}
