final class NameLookup {
	// The archive of each cache index, by index id, once the client has opened it.
	static ArchiveIndex[] archives = new ArchiveIndex[40];

	// The group called name in cache index indexId, or -1.
	static final int findIndex(boolean dummy, int indexId, String name, byte check) {
		ArchiveIndex archive = archives[indexId];
		return archive == null ? -1 : archive.getGroupId(name, (byte) -105);
	}
}
