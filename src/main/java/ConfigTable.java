/**
 * Loads parameter definitions (group 11 of the config archive) and keeps the last 64 decoded.
 */
final class ConfigTable {
	private ArchiveIndex archive;
	private LruCache cache = new LruCache(64);

	final ComponentDefinition getEntry(int id, int dummy) {
		ComponentDefinition entry;
		synchronized (cache) {
			entry = (ComponentDefinition) cache.get(id, -40);
		}
		if (entry != null)
			return entry;
		byte[] data;
		synchronized (archive) {
			data = archive.getFile(11, id, 1);
		}
		entry = new ComponentDefinition();
		// A level of 105 or less would release ComponentDefinition's statics (zone update soundEffectPacket).
		if (data != null)
			entry.readProperties(127, new StreamBuffer(data));
		synchronized (cache) {
			cache.put(id, true, entry);
		}
		return entry;
	}

	ConfigTable(ArchiveIndex archive) {
		this.archive = archive;
	}
}
