/**
 * Holds objectMarkerCache, one static NodeList2 made at class load.
 */
final class ObjectMarkers {
	static NodeList2 objectMarkerCache = new NodeList2();
}
