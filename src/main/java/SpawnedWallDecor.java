/**
 * A wall decoration that a timed loc change (ModelBufferRenderer.processPendingObjects) puts in
 * the tile's wall decoration slot, where and heightOffset above the one it replaces; replaced goes
 * back when the change ends.
 */
final class SpawnedWallDecor extends WallDecorationLoc {
	DecorEntity replaced;

	SpawnedWallDecor(int shape, int rotation, int modelId, int animationId, int heightOffset, DecorEntity replaced) {
		super(modelId, shape, rotation, 0, 0, 0, 0, -heightOffset, 0);
		this.replaced = replaced;
		animation = SceneryLoc.sequence(animationId);
		if (replaced instanceof WallDecorationLoc) {
			WallDecorationLoc decor = (WallDecorationLoc) replaced;
			z = decor.z;
			minTileX = maxTileX = decor.minTileX;
			minTileY = maxTileY = decor.minTileY;
			posX = decor.posX;
			posY = decor.posY - heightOffset;
			posZ = decor.posZ;
		}
	}
}
