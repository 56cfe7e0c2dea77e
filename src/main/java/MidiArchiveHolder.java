/**
 * Keeps one shared ArchiveIndex reference, which is null by default.
 */
final class MidiArchiveHolder {
	static ArchiveIndex midiArchive;
}
