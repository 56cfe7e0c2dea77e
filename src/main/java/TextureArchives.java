/**
 * Holds one shared ArchiveIndex in a static field that starts null.
 */
final class TextureArchives {
	static ArchiveIndex archiveIndex;
}
