final class MinimapHolder {
	static DrawableSprite minimap;

	/**
	 * The minimap's map image (what SampleWriter.draw turns about the player): 512x512 pixels,
	 * four a tile, north up, the scene in the middle with tile (0, 0) at column m and row
	 * m + 4 * (sizeY - 1), m = 48 - 2 * (size - 104). Drawn from the plane's scene: the floor
	 * (overlaid tiles lighter), blocked floors and locs darker, walls as white tile edges. The plane's
	 * locs whose type has a map element (mapFunction) become the minimap's map functions.
	 */
	static final void build(MapRegion region, CollisionMap clip, int plane, Canvas2 toolkit) {
		int[] pixels = new int[512 * 512];
		int left = 48 - 2 * (region.sizeX - 104);
		int top = 48 - 2 * (region.sizeY - 104);
		for (int x = 0; x < region.sizeX; x++) {
			for (int y = 0; y < region.sizeY; y++) {
				int flags = clip.flags[x - clip.offsetX][y - clip.offsetY];
				int colour = region.overlays[plane][x][y] != 0 ? 0xff6e6a60 : 0xff3f6030;
				if ((flags & 0x40240000) != 0)
					colour = 0xff2a2a22;
				int column = left + 4 * x;
				int row = top + 4 * (region.sizeY - 1 - y);
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 4; j++) {
						boolean wall = i == 0 && (flags & 0x20000000) != 0 || i == 3 && (flags & 0x2000000) != 0
								|| j == 0 && (flags & 0x800000) != 0 || j == 3 && (flags & 0x8000000) != 0;
						pixels[column + i + (row + j) * 512] = wall ? 0xffffffff : colour;
					}
				}
			}
		}
		minimap = toolkit.createSprite(pixels, 0, 512, 512, 512);
		MapFunctionIds.mapFunctionCount = 0;
		for (int i = 0; i < region.locCount; i++) {
			if (region.locPositions[i] >>> 28 == plane && SceneryLoc.definition(region.locIds[i]).mapFunction != -1) {
				MapFunctionColumns.functionX[MapFunctionIds.mapFunctionCount] = region.locPositions[i] >> 14 & 0x3fff;
				MapFunctionRows.functionY[MapFunctionIds.mapFunctionCount] = region.locPositions[i] & 0x3fff;
				MapFunctionIds.functionIds[MapFunctionIds.mapFunctionCount++] = region.locIds[i];
			}
		}
	}
}
