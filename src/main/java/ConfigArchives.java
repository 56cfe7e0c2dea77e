/**
 * Holds one shared archive index, null until assigned elsewhere in the client.
 */
final class ConfigArchives {
	static ArchiveIndex archiveIndex;
}
