/**
 * Holds one static ArchiveIndex reference, null until it is assigned.
 */
final class SkinArchives {
	static ArchiveIndex archiveIndex;
}
