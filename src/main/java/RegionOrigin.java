final class RegionOrigin {
	static int baseY;
	static int regionBaseY;
	static int chunkY;
}
