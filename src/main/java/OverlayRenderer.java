/**
 * Draws the open right-click menu, or the hover tooltip when no menu is open, and passes each
 * ready entity on the tiles bordering a scene entity to that entity's drawSprite with the offset
 * between their centres.
 */
final class OverlayRenderer {
	// Draws the open right-click menu, or the mouse-over text while no menu is open.
	static final void draw(int dummy, Canvas2 canvas) {
		if (!MenuFlagHolder.menuOpen) {
			DequeIterator.drawTooltip(-30, canvas);
			return;
		}
		int x = StringList.panelX;
		int y = MenuOrigin.y;
		int width = MenuLayout.width;
		int height = MenuSize.height;
		// Options take 16 pixels each and the rest of the height is header: height 66 with 3
		// options leaves 18.
		int header = height - 16 * ActionCounter.count;
		canvas.fillRect(x, y, width, height, 0xff5d5447, 0);
		canvas.fillRect(x + 1, y + 1, width - 2, header - 6, 0xff000000, 0);
		canvas.drawRect(x + 1, y + header - 4, width - 2, height - header + 3, 0xff000000, 0);
		FontCache.boldFont.drawText(TextTable.chooseOptionText.getText(PacketState.textIndex, (byte) 127), -1, y + header - 8, x + 3, (byte) -88, 0xff5d5447);
		int line = y + header + 11;
		// Walks the entry list from its tail back, so the entry added last is drawn at the top.
		for (MenuEntry entry = (MenuEntry) DefinitionCache.list.startTailIteration((byte) 62); entry != null; entry = (MenuEntry) DefinitionCache.list.previousNode(-20740)) {
			FontCache.boldFont.drawText(MenuText.getEntryText(119, entry), -1, line, x + 3, (byte) -88, 0xffffffff);
			line += 16;
		}
	}

	/**
	 * Merges the entity covering width by height tiles from (x, y) with each ready entity on the
	 * tiles bordering it on the same plane; offsets are between the centres, 512 to a tile.
	 */
	static final void mergeWithNeighbours(Canvas2 canvas, SceneEntity entity, int plane, int x, int y, int width, int height) {
		// Doubled tile coordinates times 256 give the centre at 512 to a tile: x 3 and width 2
		// give (6 + 2) * 256 = 2048, four tiles in.
		int centreX = (2 * x + width) * 256;
		int centreY = (2 * y + height) * 256;
		for (int tileX = x - 1; tileX <= x + width; tileX++) {
			for (int tileY = y - 1; tileY <= y + height; tileY++) {
				// Skips tiles off the scene and the entity's own footprint, so only the one-tile
				// ring around it is visited.
				if (tileX < 0 || tileY < 0 || tileX >= SceneBounds.sizeX || tileY >= SceneExtent.sizeY
						|| tileX >= x && tileX < x + width && tileY >= y && tileY < y + height)
					continue;
				SceneTile tile = SceneTiles.tiles[plane][tileX][tileY];
				if (tile == null)
					continue;
				merge(canvas, entity, tile.wall, centreX, centreY);
				merge(canvas, entity, tile.wallDecor, centreX, centreY);
				merge(canvas, entity, tile.groundEntity, centreX, centreY);
				for (WindowHelper link = tile.entityLink; link != null; link = link.next)
					merge(canvas, entity, link.entity, centreX, centreY);
			}
		}
	}

	private static void merge(Canvas2 canvas, SceneEntity entity, SceneEntity other, int centreX, int centreY) {
		// The other's centre minus this centre: a one-tile neighbour at tile 5, against a centre
		// of 2048, gives (5 + 5 + 1) * 256 - 2048 = 768, a tile and a half.
		if (other != null && other != entity && other.isReady(0))
			entity.drawSprite(other, (other.minTileX + other.maxTileX + 1) * 256 - centreX, canvas, 0, -8763, (other.minTileY + other.maxTileY + 1) * 256 - centreY, true);
	}
}
