/**
 * Holds instrumentArchive, one static ArchiveIndex reference, null until assigned.
 */
final class InstrumentArchives {
	static ArchiveIndex instrumentArchive;
}
