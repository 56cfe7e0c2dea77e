final class RegionOrigin {
	static int baseY;
	static int regionBaseY;
}
