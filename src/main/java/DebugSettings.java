/**
 * Holds one shared archive index for debug settings, null until assigned.
 */
final class DebugSettings {
	static ArchiveIndex archiveIndex;
}
