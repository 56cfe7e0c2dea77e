/**
 * Vertical placement of a sprite in the space it is given: top, centre or bottom. regionBaseY is
 * the y of the loaded scene's south-west corner, in tiles.
 */
final class Region {
	static Region top = new Region();
	static Region centre = new Region();
	static Region bottom = new Region();
	static int regionBaseY;

	final int alignOffset(int availSpace, int contentSize, int pad) {
		if (this == bottom) {
			return availSpace - contentSize;
		}
		if (this == centre) {
			return (availSpace - contentSize) / 2;
		}
		return 0;
	}
}
