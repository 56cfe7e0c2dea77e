final class PickedEntity extends GameObjectBase {
	Object entity;
	int plane;
	int tileX;
	int tileY;
	int minX;
	int minY;
	int maxX;
	int maxY;

	/**
	 * The bounds are the entity's screen rectangle from the last frame, both edges inclusive.
	 */
	final boolean isUnderCursor(Canvas2 canvas, int y, int x, int dummy) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
}
