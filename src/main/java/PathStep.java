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

	static final int findPath(int blockFlags, int searchRadius, int walkFlags, int[] xPath, int targetX, int maxPathLength, int radius, boolean approximateIfFail, int sizeY, int[] yPath, CollisionMap collisionMap, byte gammMode, int sizeX, int pathType, int targetY) {
		// Both 128x128 grids are reset on every call. 99999999 marks a tile unvisited, and the
		// fallback counts only costs below 100 as reached.
		for (int x = 0; x < 128; x++) {
			for (int y = 0; y < 128; y++) {
				PathDirections.directions[x][y] = 0;
				FadeMode.distances[x][y] = 99999999;
			}
		}
		findPathCalls++;
		boolean reachable;
		if (pathType == 1)
			reachable = PathUtils.findPathToTarget(sizeY, collisionMap, walkFlags, 4095, radius, searchRadius, targetY, maxPathLength, sizeX, blockFlags, targetX);
		else if (pathType != 2)
			reachable = TimedEntry.findPath(targetY, sizeY, searchRadius, maxPathLength, radius, targetX, collisionMap, false, walkFlags, blockFlags, sizeX, pathType);
		else
			reachable = TimedEntry.findPath(targetY, sizeY, searchRadius, maxPathLength, radius, targetX, collisionMap, false, walkFlags, blockFlags, sizeX, pathType);
		// The grid is centred on (targetY, searchRadius), where the trace below ends. With targetY
		// 3200, tile 3210 maps to index 74.
		int baseX = targetY - 64;
		int baseY = -64 + searchRadius;
		// This is the search end tile, as left in shared state by the path finder.
		int pathX = EffectRenderer.resultX;
		int pathY = ResultHolder.resultY;
		if (!reachable) {
			if (!approximateIfFail)
				return -1;
			// Fall back to the reached tile closest to the target area
			int bestDist = 2147483647;
			int bestCost = 2147483647;
			int radiusEx = 10;
			// Scans a 21x21 window around (blockFlags, targetX).
			for (int tx = -radiusEx + blockFlags; radiusEx + blockFlags >= tx; tx++) {
				for (int ty = -radiusEx + targetX; radiusEx + targetX >= ty; ty++) {
					int cx = tx + -baseX;
					int cy = ty - baseY;
					if (cx >= 0 && cy >= 0 && cx < 128 && cy < 128 && FadeMode.distances[cx][cy] < 100) {
						int dx = 0;
						// dx is 0 inside the walkFlags-wide span starting at blockFlags, and otherwise
						// the gap to its nearest edge. With blockFlags 10 and walkFlags 2, tx 14 gives
						// 3.
						if (tx >= blockFlags) {
							if (tx > walkFlags + blockFlags - 1) {
								dx = tx - blockFlags + (-walkFlags - -1);
							}
						} else
							dx = blockFlags + -tx;
						int dy = 0;
						if (targetX <= ty) {
							if (targetX - (-sizeX - -1) < ty) {
								dy = ty + (1 + (-sizeX + -targetX));
							}
						} else
							dy = targetX + -ty;
						int dist = dx * dx + dy * dy;
						// When distances are equal, the cheaper tile is kept.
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
		if (targetY == pathX && pathY == searchRadius)
			return 0;
		int queueCount = 0;
		if (gammMode > -51)
			gamma = 0.45666397F;
		NodeList.tileQueueX[queueCount] = pathX;
		PathCamera.tileQueueY[queueCount++] = pathY;
		int prevDir;
		int dir;
		// Walk back along the direction grid, recording a tile at every turn
		for (dir = prevDir = PathDirections.directions[-baseX + pathX][-baseY + pathY]; pathX != targetY || pathY != searchRadius; dir = PathDirections.directions[-baseX + pathX][-baseY + pathY]) {
			if (prevDir != dir) {
				prevDir = dir;
				NodeList.tileQueueX[queueCount] = pathX;
				PathCamera.tileQueueY[queueCount++] = pathY;
			}
			// Bits 1 and 4 move y up or down, and bits 2 and 8 move x up or down.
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
		// Waypoints were queued end first, so reading backward gives start-to-end order. Output
		// stops at xPath.length, and the start tile itself is never queued.
		while (queueCount-- > 0) {
			xPath[outCount] = NodeList.tileQueueX[queueCount];
			yPath[outCount++] = PathCamera.tileQueueY[queueCount];
			if (xPath.length <= outCount)
				break;
		}
		return outCount;
	}
}
