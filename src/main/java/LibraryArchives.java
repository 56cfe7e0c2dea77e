/**
 * Holds libraryArchive, one static ArchiveIndex reference, null until assigned.
 */
final class LibraryArchives {
	static ArchiveIndex libraryArchive;
}
