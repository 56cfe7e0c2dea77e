final class RegionList {
	// Map regions of the current scene, as (regionX << 8) + regionY.
	static int[] regionIds;

	// Order is top, centre, bottom, so index 0, 1, 2 picks that alignment.
	static final Region[] getRegions(boolean unused) {
		return new Region[] { Region.top, Region.centre, Region.bottom };
	}
}
