// A loading-screen image that turns (RotatingActor) by rotationSpeed on each draw.
final class RotatingSpriteState extends SpriteState {
	// The top-level interface, or -1 for none.
	static int rootInterface = -1;
	int rotationSpeed;

	RotatingSpriteState(int spriteId, Alignment horizontalAlignment, Region verticalAlignment, int offsetX, int offsetY,
			int rotationSpeed) {
		super(spriteId, horizontalAlignment, verticalAlignment, offsetX, offsetY);
		this.rotationSpeed = rotationSpeed;
	}
}
