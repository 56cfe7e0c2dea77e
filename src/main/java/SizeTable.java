/**
 * A static table of four ascending ints: 104, 120, 136 and 168.
 */
final class SizeTable {
	static int[] sizes = { 104, 120, 136, 168 };
}
