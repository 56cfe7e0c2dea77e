final class PaletteHolder {
	static DrawableSprite[] sprites;
	static CounterHolder[] holders;
	// The archive of the current world, which the palette is read from.
	static ArchiveIndex archive;

	// A new world: its archive is kept and nothing is read from it yet.
	static final void load(ArchiveIndex archive, byte dummy) {
		PaletteHolder.archive = archive;
	}
}
