/**
 * Holds archiveIndex, one static ArchiveIndex reference, null until assigned.
 */
final class LocArchives {
	static ArchiveIndex archiveIndex;
}
