/**
 * A world map area: its archive group name, the map tiles it covers (originX/Y to endX/Y), its
 * default position packed x << 14 | y, its zoom (size) and id, and the world rectangles it shows
 * (each a RegionMapping: a plane's world rectangle and where it lies on the map).
 */
final class MapArea extends DualNode {
	int entryId;
	String name;
	int originX = Integer.MAX_VALUE;
	int originY = Integer.MAX_VALUE;
	int endX = Integer.MIN_VALUE;
	int endY = Integer.MIN_VALUE;
	int packedPos;
	int size;
	RegionMapping[] mappings;

	/**
	 * An area from its file of the map archive's "details" group (file id: entryId): its name, its
	 * default position (int, x << 14 | y in the world), its zoom (byte: 37, 50, 75, 100 or 200),
	 * the count of its rectangles (byte) and each one's plane (byte), world rectangle and map
	 * rectangle (min x, min y, max x, max y: shorts each). The area covers its map rectangles.
	 */
	MapArea(int entryId, StreamBuffer buffer) {
		this.entryId = entryId;
		name = buffer.readString(false);
		packedPos = buffer.readInt(0);
		size = buffer.readUnsignedByte((byte) 0);
		mappings = new RegionMapping[buffer.readUnsignedByte((byte) 0)];
		for (int i = 0; i < mappings.length; i++) {
			int plane = buffer.readUnsignedByte((byte) 0);
			int[] bounds = new int[8];
			for (int k = 0; k < 8; k++)
				bounds[k] = buffer.readUnsignedShort((byte) 0);
			mappings[i] = new RegionMapping(plane, bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5], bounds[6], bounds[7]);
			originX = Math.min(originX, bounds[4]);
			originY = Math.min(originY, bounds[5]);
			endX = Math.max(endX, bounds[6]);
			endY = Math.max(endY, bounds[7]);
		}
	}

	// True when a rectangle of the area shows world tile (x, y) of the plane; coords gets 0 and its
	// x and y on the map.
	final boolean findPath(int x, int dummy, int plane, int y, int[] coords) {
		for (int i = 0; i < mappings.length; i++) {
			if (mappings[i].matchesPlane(x, -1368, y, plane)) {
				mappings[i].toScreenCoords(x, y, coords, false);
				return true;
			}
		}
		return false;
	}

	// The map position of world tile (x, y) on any plane, into coords as findPath puts it.
	final void resolveTarget(int x, boolean dummy, int y, int[] coords) {
		for (int i = 0; i < mappings.length; i++) {
			if (mappings[i].containsPoint(x, true, y)) {
				mappings[i].toScreenCoords(x, y, coords, false);
				return;
			}
		}
	}
}
