final class RegionBuffers {
	// The terrain files of the scene's regions, in the order of RegionList.regionIds.
	static byte[][] terrainData;
	// The NPC spawn files of the same regions: per NPC an unsigned short plane << 14 | x << 7 | y
	// (local to the region) and the NPC's id as an unsigned short.
	static byte[][] spawnData;
}
