/**
 * A timed loc change on one tile (ModelBufferRenderer.processPendingObjects): on startCycle loc
 * modelId of the shape, turned by rotation, playing animationId and raised heightOffset, takes the
 * place of what the tile slot holds (scenery covers the footprint of loc type locId); on endCycle
 * what it replaced is put back.
 */
final class PendingLocChange extends GameObjectBase {
	int plane;
	int x;
	int y;
	int shape;
	int rotation;
	int locId;
	int modelId;
	int animationId = -1;
	int heightOffset;
	int startCycle;
	int endCycle;
}
