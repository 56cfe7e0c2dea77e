/**
 * Holds one static ArchiveIndex reference, null until some code assigns it.
 */
final class AnimArchives {
	static ArchiveIndex archiveIndex;
}
