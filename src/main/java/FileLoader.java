/**
 * Reads and writes cache groups in their Archive folders. Reads are done at once: the request
 * returned is complete, with null data when the folder lacks the group.
 */
final class FileLoader {
	// Scratch ints shared by model decoding (ModelData.ensureScratchCapacity).
	static int[] scratchBuffer;
	// Reads not done yet; reads complete before they return, so none is ever waiting.
	int pendingCount;

	// An urgent read, as a file asked for by the game.
	final ArchiveDataRequest loadFromArchive(int group, Archive archive, byte dummy) {
		return read(group, archive, true);
	}

	// A background read, as the check of the cache asks for.
	final ArchiveDataRequest loadRaw(int dummy, int group, Archive archive) {
		return read(group, archive, false);
	}

	private final ArchiveDataRequest read(int group, Archive archive, boolean persistent) {
		ArchiveDataRequest request = new ArchiveDataRequest();
		request.archive = archive;
		request.persistent = persistent;
		request.data = archive.read(group);
		request.incomplete = false;
		return request;
	}

	final void saveToArchive(byte[] data, int group, int dummy, Archive archive) {
		archive.write(group, data);
	}
}
