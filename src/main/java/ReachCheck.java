final class ReachCheck {
	// Top of the software raster clip rectangle (see SpriteBinding.setViewBounds).
	static int clipTop;

	// The first entity standing on the tile that is an instance of type, or null.
	static final InteractiveEntity getInteractiveAt(int x, int y, int level, Class type) {
		SceneTile tile = SceneTiles.tiles[level][x][y];
		if (tile == null)
			return null;
		for (WindowHelper link = tile.entityLink; link != null; link = link.next) {
			if (type.isInstance(link.entity))
				return link.entity;
		}
		return null;
	}

	// True when the source square overlaps the destination rectangle.
	static final boolean reachedRectangle(int srcSizeX, int destX, int destSizeY, int srcY, int destY, int srcX, int dummy, int destSizeX, int srcSizeY) {
		return srcX < destX + destSizeX && destX < srcX + srcSizeX && srcY < destY + destSizeY && destY < srcY + srcSizeY;
	}
}
