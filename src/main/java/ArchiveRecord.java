/**
 * Holds one static ArchiveIndex reference, null until some code assigns it.
 */
final class ArchiveRecord {
	static ArchiveIndex archiveIndex;
}
