/**
 * Holds one static ArchiveIndex reference, null until some code assigns it.
 */
final class ArchiveIndexHolder {
	static ArchiveIndex archive;
}
