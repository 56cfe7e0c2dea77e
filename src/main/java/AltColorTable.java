/**
 * Five alternate palette rows, empty until replaced; AnimSequence.build reads them only within
 * their bounds.
 */
final class AltColorTable {
	static short[][] altPaletteSets = new short[5][0];
}
