final class FileIdMap {
	// Definitions are stored 256 to an archive group: the file is the low 8 bits of the id.
	static final int getFileId(int mask, int id) {
		return id & mask;
	}
}
