/**
 * The loc types, decoded from the config archive (group id >>> 8, file id & 255) and cached;
 * modelArchive holds their models. Without members content, members-only types lose their
 * options.
 */
final class ObjectPool {
	private ArchiveIndex configArchive;
	ArchiveIndex modelArchive;
	private LruCache cache = new LruCache(64);
	private boolean members;

	ObjectPool(ArchiveIndex configArchive, ArchiveIndex modelArchive) {
		this.configArchive = configArchive;
		this.modelArchive = modelArchive;
	}

	// A missing file still gives (and caches) a type with the defaults.
	final ObjectType getDefinition(int id, byte dummy) {
		ObjectType type;
		synchronized (cache) {
			type = (ObjectType) cache.get(id, 0);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (configArchive) {
			data = configArchive.getFile(id >>> 8, id & 0xff, 1);
		}
		type = new ObjectType();
		type.owner = this;
		type.id = id;
		if (data != null)
			type.decode((byte) 0, new StreamBuffer(data));
		if (type.membersOnly && !members)
			type.actions = new String[5];
		synchronized (cache) {
			cache.put(id, true, type);
		}
		return type;
	}

	// Cached types were made under the old setting, so a change drops them.
	final void setMembers(boolean members, int dummy) {
		if (members != this.members) {
			this.members = members;
			synchronized (cache) {
				cache.clear(false);
			}
		}
	}
}
