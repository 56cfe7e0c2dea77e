/**
 * One shared int array reference, null until something assigns it.
 */
final class ToneIndexTable {
	static int[] indexTable;
}
