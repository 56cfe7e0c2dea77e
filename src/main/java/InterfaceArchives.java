/**
 * Holds archiveIndex, one static ArchiveIndex reference, null until assigned.
 */
final class InterfaceArchives {
	static ArchiveIndex archiveIndex;
}
