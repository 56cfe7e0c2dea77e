/**
 * Holds the ArchiveIndex that ScriptRunner.load reads compiled script files from.
 */
final class ScriptHost {
	static ArchiveIndex archiveIndex;
}
