/**
 * Gives the display name of a value in a template description, or null to show the number.
 */
abstract class NameDecoder {
	abstract String getName(int dummy, int[] values, long value, MapRegionValidator validator);
}
