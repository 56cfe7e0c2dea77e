/**
 * Holds a shared ArchiveIndex reference, which stays null until it is assigned.
 */
final class PatchArchives {
	static ArchiveIndex patchArchive;
}
