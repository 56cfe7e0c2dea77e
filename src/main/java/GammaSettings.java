final class GammaSettings {
	// The gamma the brightness table (ChildMapLookup.lookupTable) was last built for.
	static double gamma;
}
