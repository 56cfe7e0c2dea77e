/**
 * Holds one shared ArchiveIndex reference, null until assigned.
 */
final class FontArchives {
	static ArchiveIndex archiveIndex;
}
