/**
 * Holds one static ArchiveIndex, null until the client assigns it.
 */
final class ObjectArchives {
	static ArchiveIndex archiveIndex;
}
