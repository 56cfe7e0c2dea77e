/**
 * Holds an ArchiveIndex reference that stays null until one is assigned.
 */
final class SampleArchives {
	static ArchiveIndex sampleArchive;
}
