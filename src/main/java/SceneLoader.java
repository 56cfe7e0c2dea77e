import java.awt.Cursor;

final class SceneLoader {
	static int planeCount = 4;
	// Index of the scene loaded from the current world archive, -1 before the first one.
	static int sceneIndex = -1;

	// A new world's scene; as PaletteHolder.load, only reached from CameraController.reset, which
	// nothing calls.
	static final void load(byte unused, ArchiveIndex archive) {
	}

	/**
	 * Marks every component rectangle that overlaps the area by at least one pixel for redraw;
	 * rectangles that only touch an edge are not marked.
	 */
	static final void invalidateRegion(int height, int y, int x, int width, int unused) {
		for (int index = 0; index < RectIndex.count; index++) {
			java.awt.Rectangle rect = RectPool.rects[index];
			if (rect.x + rect.width > x && rect.x < x + width && rect.y + rect.height > y && rect.y < y + height)
				RedrawRequests.requested[index] = true;
		}
	}

	// Shows the cursor of an option: -1 is the default arrow, any other id the hand.
	static final void updateCursor(int unused, int id) {
		if (id != ClipDataCache.lastIndex) {
			ClipDataCache.lastIndex = id;
			CanvasHolder.canvas.setCursor(id == -1 ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}
}
