/**
 * A ground decoration (shape 22) that a timed loc change (ModelBufferRenderer.processPendingObjects)
 * puts in the tile's ground slot, where and heightOffset above the one it replaces; replaced goes
 * back when the change ends.
 */
final class SpawnedGroundDecor extends GroundDecorationLoc {
	GroundEntity replaced;

	SpawnedGroundDecor(int modelId, int animationId, int heightOffset, GroundEntity replaced) {
		super(modelId, 22, 0, 0, 0, 0, 0, -heightOffset, 0);
		this.replaced = replaced;
		animation = SceneryLoc.sequence(animationId);
		if (replaced != null) {
			z = replaced.z;
			minTileX = maxTileX = replaced.minTileX;
			minTileY = maxTileY = replaced.minTileY;
			posX = replaced.posX;
			posY = replaced.posY - heightOffset;
			posZ = replaced.posZ;
		}
	}
}
