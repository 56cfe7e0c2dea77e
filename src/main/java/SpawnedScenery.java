/**
 * Scenery that a timed loc change (ModelBufferRenderer.processPendingObjects) links into the tiles
 * minX..maxX, minY..maxY (cut at the scene's edge), heightOffset above the ground; replaced is the
 * scenery it took off the tile, put back when the change ends.
 */
final class SpawnedScenery extends SceneryLoc {
	InteractiveEntity replaced;

	SpawnedScenery(int shape, int rotation, int plane, int modelId, int animationId, int heightOffset, int minX, int maxX, int minY,
			int maxY, InteractiveEntity replaced) {
		super(modelId, shape, rotation, plane, minX, Math.min(maxX, SceneBounds.sizeX - 1), minY, Math.min(maxY, SceneExtent.sizeY - 1), 0, 0, 0);
		this.replaced = replaced;
		animation = sequence(animationId);
		dynamic = true;
		// At the footprint's centre, on the mean height of its corners.
		int[][] ground = MapRegion.current.heights[plane];
		posX = (minTileX + maxTileX + 1) * 256;
		posZ = (minTileY + maxTileY + 1) * 256;
		posY = (ground[minTileX][minTileY] + ground[maxTileX + 1][minTileY] + ground[minTileX][maxTileY + 1]
				+ ground[maxTileX + 1][maxTileY + 1]) / 4 - heightOffset;
	}
}
