final class ObjectAnimator {
	// Starts animation animId on the loc of the given type in the slot of tile (x, y).
	static final void animateObject(int animId, int x, int rotation, int y, byte dummy, int plane, int slot, int type) {
		SceneTile tile = SceneTiles.tiles[plane][x][y];
		if (tile == null)
			return;
		SceneEntity entity = null;
		if (slot == 0)
			entity = tile.wall;
		else if (slot == 1)
			entity = tile.wallDecor;
		else if (slot == 3)
			entity = tile.groundEntity;
		else if (slot == 2) {
			for (WindowHelper link = tile.entityLink; link != null && entity == null; link = link.next) {
				if (link.entity instanceof LocEntity)
					entity = link.entity;
			}
		}
		if (entity instanceof LocEntity)
			((LocEntity) entity).setAnimation(animId, type, rotation);
	}
}
