/**
 * One shared ArchiveIndex reference, null until something assigns it.
 */
final class WorldArchives {
	static ArchiveIndex archiveIndex;
}
