/**
 * One archive of the cache: groups of files, listed by the archive's reference table. A group's
 * packed bytes come from its CacheIndex; they are unpacked (NoiseOperation.decompress) and split
 * into files when first asked for. Calls made before the reference table has arrived return
 * null, 0 or false.
 */
final class ArchiveIndex {
	static boolean loopMusic;
	static String pendingUrl;
	private CacheIndex source;
	private ChatLayout table;
	private byte[][][] files;

	ArchiveIndex(CacheIndex source) {
		this.source = source;
	}

	private final boolean ready() {
		if (table == null) {
			table = source.getDescriptor((byte) 84);
			if (table == null)
				return false;
			files = new byte[table.size][][];
		}
		return true;
	}

	private final boolean validGroup(int group) {
		return ready() && group >= 0 && group < table.size && table.fileCapacities[group] != 0;
	}

	final int getGroupCount(byte dummy) {
		if (!ready())
			return 0;
		return table.size;
	}

	final int getFileCount(int group, int dummy) {
		if (!validGroup(group))
			return 0;
		return table.fileCapacities[group];
	}

	final int getChecksumValue(int group, int dummy) {
		if (!validGroup(group))
			return 0;
		return table.crcs[group];
	}

	// The ids of the files in the group, in stored order.
	final int[] getFileIds(byte dummy, int group) {
		if (!validGroup(group))
			return null;
		int[] ids = table.fileIds[group];
		if (ids == null) {
			ids = new int[table.fileCounts[group]];
			for (int i = 0; i < ids.length; i++)
				ids[i] = i;
		}
		return ids;
	}

	// The group whose name hashes like name (case ignored), or -1.
	final int getGroupId(String name, byte dummy) {
		if (!ready() || table.groupNameHashes == null)
			return -1;
		int hash = name.toLowerCase().hashCode();
		for (int group = 0; group < table.size; group++) {
			if (table.fileCapacities[group] != 0 && table.groupNameHashes[group] == hash)
				return group;
		}
		return -1;
	}

	// True once the group's files are at hand; asks for the group otherwise.
	final boolean isLoaded(byte dummy, int group, int file) {
		if (!validGroup(group) || file < 0 || file >= table.fileCapacities[group])
			return false;
		return files[group] != null || unpack(group);
	}

	final byte[] getFile(int group, int file, int dummy) {
		if (!isLoaded((byte) 0, group, file))
			return null;
		return files[group][file];
	}

	// A file named by a single id: the file of a one-file group, or of the only group.
	final byte[] getFile(byte dummy, int id) {
		if (!ready())
			return null;
		if (table.size == 1)
			return getFile(0, id, 0);
		if (validGroup(id) && table.fileCounts[id] == 1)
			return getFile(id, getFileIds((byte) 0, id)[0], 0);
		throw new RuntimeException();
	}

	// The group named group (case ignored), or -1.
	private final int groupByName(String group) {
		return getGroupId(group, (byte) 0);
	}

	// The file named file in the group, or -1.
	private final int fileByName(int group, String file) {
		int hash = file.toLowerCase().hashCode();
		int[] ids = getFileIds((byte) 0, group);
		int[] hashes = table.fileNameHashes[group];
		for (int i = 0; i < ids.length; i++) {
			if (hashes[i] == hash)
				return ids[i];
		}
		return -1;
	}

	final boolean hasEntry(String file, String group, byte dummy) {
		int groupId = groupByName(group);
		return groupId != -1 && fileByName(groupId, file) != -1;
	}

	final boolean isEntryReady(int dummy, String group) {
		int groupId = groupByName(group);
		return groupId != -1 && isLoaded((byte) 0, groupId, getFileIds((byte) 0, groupId)[0]);
	}

	// How much of the named group has arrived, in percent.
	final int getEntryProgress(int dummy, String group) {
		int groupId = groupByName(group);
		if (groupId == -1)
			return 0;
		if (files[groupId] != null)
			return 100;
		return source.getLength(groupId, true);
	}

	final byte[] getEntryData(String group, String file, int dummy) {
		int groupId = groupByName(group);
		if (groupId == -1)
			return null;
		int fileId = fileByName(groupId, file);
		if (fileId == -1)
			return null;
		return getFile(groupId, fileId, 0);
	}

	// Whether the file named by a single id (see getFile(byte, int)) is at hand.
	final boolean isFileReady(byte dummy, int id) {
		if (!ready())
			return false;
		if (table.size == 1)
			return isLoaded((byte) 0, 0, id);
		return validGroup(id) && isLoaded((byte) 0, id, getFileIds((byte) 0, id)[0]);
	}

	/**
	 * A group of several files ends with a chunk count; before it, for each chunk, the size of
	 * each file's part as a delta from the previous file's, and the parts stand in that order.
	 */
	private final boolean unpack(int group) {
		byte[] packed = source.getBytes(group, 0);
		if (packed == null)
			return false;
		byte[] data = NoiseOperation.decompress((byte) 0, packed);
		int[] ids = getFileIds((byte) 0, group);
		byte[][] groupFiles = new byte[table.fileCapacities[group]][];
		int count = ids.length;
		if (count == 1) {
			groupFiles[ids[0]] = data;
		} else {
			int chunks = data[data.length - 1] & 0xff;
			int tableStart = data.length - 1 - chunks * count * 4;
			StreamBuffer sizes = new StreamBuffer(data);
			sizes.position = tableStart;
			int[] lengths = new int[count];
			for (int chunk = 0; chunk < chunks; chunk++) {
				int size = 0;
				for (int i = 0; i < count; i++) {
					size += sizes.readInt(0);
					lengths[i] += size;
				}
			}
			for (int i = 0; i < count; i++) {
				groupFiles[ids[i]] = new byte[lengths[i]];
				lengths[i] = 0;
			}
			sizes.position = tableStart;
			int offset = 0;
			for (int chunk = 0; chunk < chunks; chunk++) {
				int size = 0;
				for (int i = 0; i < count; i++) {
					size += sizes.readInt(0);
					System.arraycopy(data, offset, groupFiles[ids[i]], lengths[i], size);
					lengths[i] += size;
					offset += size;
				}
			}
		}
		files[group] = groupFiles;
		return true;
	}

	// Drops the unpacked groups; they are unpacked again when next asked for.
	final void clearCache(int dummy) {
		if (files != null)
			files = new byte[files.length][][];
	}

	// Drops every loaded map file.
	static final void clearTiles(byte[][] tiles, int dummy) {
		for (int i = 0; i < tiles.length; i++)
			tiles[i] = null;
	}
}
