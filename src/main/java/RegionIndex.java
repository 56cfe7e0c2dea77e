final class RegionIndex {
	// How many entries Canvas2Layer.trackedRegionIds holds.
	static int count;
}
