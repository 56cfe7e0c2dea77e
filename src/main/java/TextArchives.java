/**
 * Holds one shared ArchiveIndex in a static field that starts null.
 */
final class TextArchives {
	static ArchiveIndex archiveIndex;
}
