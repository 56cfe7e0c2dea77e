/**
 * A wall that a timed loc change (ModelBufferRenderer.processPendingObjects) puts in the tile's
 * wall slot, where and heightOffset above the wall it replaces; replaced goes back when the change
 * ends.
 */
final class SpawnedWall extends WallLoc {
	BoundaryEntity replaced;

	SpawnedWall(int shape, int rotation, int modelId, int animationId, int heightOffset, BoundaryEntity replaced) {
		super(modelId, shape, rotation, 0, 0, 0, 0, -heightOffset, 0);
		this.replaced = replaced;
		animation = SceneryLoc.sequence(animationId);
		if (replaced instanceof WallLoc) {
			WallLoc wall = (WallLoc) replaced;
			z = wall.z;
			minTileX = maxTileX = wall.minTileX;
			minTileY = maxTileY = wall.minTileY;
			posX = wall.posX;
			posY = wall.posY - heightOffset;
			posZ = wall.posZ;
		}
	}
}
