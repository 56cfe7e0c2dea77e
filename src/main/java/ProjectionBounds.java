/**
 * The world map: the map rectangle shown (worldMin/Max, in map tiles), the screen rectangle it is
 * drawn into (screenLeft/Top/Right/Bottom), and the area's static elements (packed position,
 * element type).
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
	// The area's map, one pixel a tile of its whole regions, north up.
	static DrawableSprite mapImage;
	static int viewJitterX;
	static int viewJitterY;
	// The map element definitions (config group 36), and caches the map enlarges while it is open.
	static DefinitionCache elementDefinitions;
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
	 * The areas of the map archive's "details" group (one MapArea a file) are read when none are
	 * known; the one called name starts loading.
	 */
	static final void openArea(String name) {
		if (entryList.first((byte) 0) == null) {
			int group = archiveIndex.getGroupId("details", (byte) 0);
			for (int file : archiveIndex.getFileIds((byte) 0, group))
				entryList.addLast(0, new MapArea(file, new StreamBuffer(archiveIndex.getFile(group, file, 0))));
		}
		for (MapArea area = (MapArea) entryList.first((byte) 0); area != null; area = (MapArea) entryList.next(0)) {
			if (area.name.equals(name))
				pendingLoad = area;
		}
		LoadState.stage = 0;
	}

	/**
	 * Centres the view on the scroll target, moved by offsetX (1/1024 tiles) and offsetY (tiles),
	 * as many tiles across as the screen rectangle holds at the zoom.
	 */
	static final void setupCamera(TextureSource source, int offsetX, int offsetY) {
		int centreX = baseX + GcAllowed.targetX + (offsetX >> 10);
		int centreY = baseY + FrameData.targetY + offsetY;
		int halfWidth = (int) ((screenRight - screenLeft) / tileScaleX) / 2 + 1;
		int halfHeight = (int) ((screenBottom - screenTop) / tileScaleY) / 2 + 1;
		worldMinX = centreX - halfWidth;
		worldMaxX = centreX + halfWidth;
		worldMinY = centreY - halfHeight;
		worldMaxY = centreY + halfHeight;
	}

	/**
	 * The area's map from its group of the map archive: a picture in the sprite format
	 * (Sprite.decode), one pixel a tile of the area's whole regions (baseX, baseY, width, height),
	 * north up.
	 */
	static final void loadMapImage(Canvas2 canvas, int offsetX, int offsetY) {
		mapImage = canvas.createDrawable(Sprite.loadFrame(archiveIndex, archiveIndex.getGroupId(pendingLoad.name, (byte) 0), 0), true);
	}

	// Where the west edge of map tile x is drawn.
	static final int toScreenX(int x) {
		return (x - worldMinX) * (screenRight - screenLeft) / (worldMaxX - worldMinX) + screenLeft;
	}

	// Where the south edge of map tile y is drawn.
	static final int toScreenY(int y) {
		return screenBottom - (y - worldMinY) * (screenBottom - screenTop) / (worldMaxY - worldMinY);
	}
}
