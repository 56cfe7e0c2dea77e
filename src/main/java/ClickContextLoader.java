final class ClickContextLoader {
	/**
	 * Decodes every component of an interface group into ClickContextStore.entries[group]. False
	 * while the group's data is not yet available.
	 */
	static final boolean load(int group, int dummy) {
		if (ClickContextStore.entries[group] != null)
			return true;
		ArchiveIndex archive = InterfaceArchives.archiveIndex;
		int[] files = archive.getFileIds((byte) -32, group);
		if (files == null)
			return false;
		ClickContext[] components = new ClickContext[archive.getFileCount(group, 0)];
		for (int file : files) {
			byte[] data = archive.getFile(group, file, 1);
			if (data == null)
				return false;
			ClickContext component = new ClickContext();
			component.hash = group << 16 | file;
			component.decode(new StreamBuffer(data));
			components[file] = component;
		}
		ClickContextStore.entries[group] = components;
		return true;
	}
}
