final class ArchiveSetup {
	static ArchiveIndex frameArchive;
	static ArchiveIndex baseArchive;

	/**
	 * Sets the archives that frame sets are read from: one group of frame files per set, each
	 * frame naming its base (skeleton) file in the base archive.
	 */
	static final void configure(int dummy, ArchiveIndex bases, int check, ArchiveIndex frames) {
		frameArchive = frames;
		baseArchive = bases;
	}
}
