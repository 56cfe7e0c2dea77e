final class SecondaryCounterState {
	// Entries used in PaletteHolder.holders.
	static int count;
}
