/**
 * The login reply code shown on the sign-in form (negative: nothing to show), and a depth-sorted
 * list of sprites for the GL batch renderer.
 */
final class LoginResponse {
	static int code = -3;
	static int lastCode = -2;
	// The tile y the world map is asked to open at (PendingTargets.pendingId the x), -1 none.
	static int pendingTarget = -1;
	// A quarter of the tile width in fine units (GridEntity.initSceneSize).
	static int quarterTileSize;
	NodeList2 nodes = new NodeList2();
	boolean depthRangeKnown;
	int minDepth;
	int maxDepth;
}
