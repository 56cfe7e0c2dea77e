// A text shown over a tile of the scene until the game cycle expireTick (CacheIndexSub1.drawLabels).
final class OverlayLabel extends DualNode {
	String text;
	int x;
	int y;
	// Height above the ground, in halves of what the projection lifts it by.
	int height;
	// The plane the label was put on.
	int plane;
	int colour;
	int expireTick;

	OverlayLabel(String text, int x, int y, int height, int plane, int colour, int expireTick) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.height = height;
		this.plane = plane;
		this.colour = colour;
		this.expireTick = expireTick;
	}
}
