final class LoadState {
	static ArchiveIndex musicArchive;
	// The world map's load step: below 10 the archive, then 10-100.
	static int stage;
}
