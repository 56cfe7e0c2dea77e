/**
 * Holds a shared ArchiveIndex reference, which stays null until it is assigned.
 */
final class PatchArchiveHolder {
	static ArchiveIndex patchArchive;
}
