/**
 * Holds one static ArchiveIndex, null until the client assigns it.
 */
final class MusicArchiveHolder {
	static ArchiveIndex archive;
}
