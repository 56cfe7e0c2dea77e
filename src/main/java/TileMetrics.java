final class TileMetrics {
	// Half the width of a tile in fine units (GridEntity.initSceneSize).
	static int halfTileSize;
}
