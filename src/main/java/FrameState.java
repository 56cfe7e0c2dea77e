/**
 * Holds one shared ArchiveIndex reference, null until assigned.
 */
final class FrameState {
	static ArchiveIndex archiveIndex;
}
