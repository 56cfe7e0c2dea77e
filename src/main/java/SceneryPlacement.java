final class SceneryPlacement {
	// Links the entity into every tile it covers, as MapRegion.setLoc links a scenery loc.
	static final void addScenery(InteractiveEntity entity, boolean unused) {
		for (int x = entity.minTileX; x <= entity.maxTileX; x++) {
			for (int y = entity.minTileY; y <= entity.maxTileY; y++) {
				SceneTile tile = SceneTiles.tiles[entity.z][x][y];
				if (tile == null)
					tile = SceneTiles.tiles[entity.z][x][y] = new SceneTile(entity.z, x, y);
				WindowHelper link = HelperPool.freeList;
				if (link != null) {
					HelperPool.freeList = link.next;
					HelperPool.poolSize--;
				} else
					link = new WindowHelper();
				link.entity = entity;
				link.next = tile.entityLink;
				tile.entityLink = link;
			}
		}
	}
}
