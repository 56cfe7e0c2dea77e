/**
 * A world map area: its archive group name, the world tiles it covers (originX/Y to endX/Y), its
 * default position packed x << 14 | y, its zoom (size) and id. The map shows world tiles as they are.
 */
final class MapArea extends DualNode {
	int entryId;
	String name;
	int originX;
	int originY;
	int endX;
	int endY;
	int packedPos;
	int size = 100;

	// True when the area covers (x, y); coords gets plane, x and y on the map.
	final boolean findPath(int x, int dummy, int plane, int y, int[] coords) {
		if (x < originX || x > endX || y < originY || y > endY)
			return false;
		resolveTarget(x, false, y, coords);
		coords[0] = plane;
		return true;
	}

	final void resolveTarget(int x, boolean dummy, int y, int[] coords) {
		coords[0] = 0;
		coords[1] = x;
		coords[2] = y;
	}
}
