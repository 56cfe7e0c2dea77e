/**
 * Holds a shared int array reference, which stays null until assigned.
 */
final class PaletteNode {
	static int[] hslPalette;
}
