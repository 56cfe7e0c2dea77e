/**
 * Holds a shared int array that stays null until one is assigned.
 */
final class PresetIds {
	static int[] ids;
}
