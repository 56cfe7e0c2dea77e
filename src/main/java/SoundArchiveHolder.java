/**
 * Holds the static ArchiveIndex soundArchive, null until it is assigned.
 */
final class SoundArchiveHolder {
	static ArchiveIndex soundArchive;
}
