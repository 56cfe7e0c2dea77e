/**
 * Holds one static ArchiveIndex for effects, null until some code assigns it.
 */
final class AudioArchives {
	static ArchiveIndex effectsArchive;
}
