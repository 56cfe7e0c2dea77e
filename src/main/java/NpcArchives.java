/**
 * Holds one static ArchiveIndex, null until the client assigns it.
 */
final class NpcArchives {
	static ArchiveIndex archiveIndex;
}
