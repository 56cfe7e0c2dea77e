/**
 * The map view: the world rectangle shown (worldMin/Max), the screen rectangle it is drawn into
 * (screenLeft/Top/Right/Bottom), and the area's static elements (packed position, icon id).
 */
final class ProjectionBounds {
	static int worldMinX;
	static int worldMinY;
	static int worldMaxX;
	static int worldMaxY;
	static int screenLeft;
	static int screenTop;
	static int screenRight;
	static int screenBottom;
	static ConfigList staticElements = new ConfigList(0);
	// The area loading or shown, the areas known, and the archive of the map groups.
	static MapArea pendingLoad;
	static MapArea activeGroup;
	static LinkedQueue entryList = new LinkedQueue();
	static ArchiveIndex archiveIndex;
	// The area's tiles, rounded out to whole 64-tile regions.
	static int baseX;
	static int baseY;
	static int width;
	static int height;
	// Pixels per tile at the area's zoom; halfScale is the radius of the position dot.
	static float tileScaleX = 8.0F;
	static float tileScaleY = 8.0F;
	static int halfScale = 4;
	static int[] regionData;
	static int cameraYawJitter;
	static int cameraPitchJitter;
	// Caches the map enlarges while it is open.
	static DefinitionCache viewState;
	static SizedCache flagState = new SizedCache();
	static SizedCache sceneState = new SizedCache();

	// The view shows the whole area again.
	static final void resetScene() {
		worldMinX = baseX;
		worldMinY = baseY;
		worldMaxX = baseX + width;
		worldMaxY = baseY + height;
	}

	// One drawable element per static element: type and packed position x << 14 | y.
	static final void resetStaticElements() {
		for (int index = 0; index < staticElements.size; index++) {
			ProjectedObject element = new ProjectedObject();
			element.typeId = staticElements.values[index];
			element.worldX = staticElements.ids[index] >> 14 & 0x3fff;
			element.worldY = staticElements.ids[index] & 0x3fff;
			element.idKey = -1;
			LocDefinitionLoader.nodeList.addLast(true, element);
		}
	}

	/**
	 * Centres the view on the scroll target, moved by offsetX (1/1024 tiles) and offsetY (tiles),
	 * as many tiles across as the canvas holds at the zoom.
	 */
	static final void setupCamera(TextureSource source, int offsetX, int offsetY) {
		int centreX = baseX + GcAllowed.targetX + (offsetX >> 10);
		int centreY = baseY + FrameData.targetY + offsetY;
		int halfWidth = (int) (Viewport.width / tileScaleX) / 2 + 1;
		int halfHeight = (int) (ViewportBounds.unusedCount / tileScaleY) / 2 + 1;
		worldMinX = centreX - halfWidth;
		worldMaxX = centreX + halfWidth;
		worldMinY = centreY - halfHeight;
		worldMaxY = centreY + halfHeight;
	}

	// The view fills the canvas: a black ground and the dot at the scroll target.
	static final void drawScene(Canvas2 canvas, int offsetX, int offsetY) {
		screenLeft = 0;
		screenTop = 0;
		screenRight = Viewport.width;
		screenBottom = ViewportBounds.unusedCount;
		canvas.C(0, 0, screenRight, screenBottom, 0xff000000, 0);
		int x = (baseX + GcAllowed.targetX - worldMinX) * (screenRight - screenLeft) / (worldMaxX - worldMinX);
		int y = screenBottom - (baseY + FrameData.targetY - worldMinY) * (screenBottom - screenTop) / (worldMaxY - worldMinY);
		for (int index = 0; index < regionData.length; index++)
			canvas.C(x + (short) (regionData[index] >> 16), y + (short) regionData[index], 1, 1, 0xffffffff, 0);
	}
}
