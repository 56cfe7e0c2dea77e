/**
 * Two static ArchiveIndex references, archiveIndex and secondaryArchiveIndex, null until assigned.
 */
final class ItemArchives {
	static ArchiveIndex archiveIndex;
	static ArchiveIndex secondaryArchiveIndex;
}
