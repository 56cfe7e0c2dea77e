import java.lang.ref.SoftReference;

/**
 * A cached value linked into a hash table (by hashKey) and a use-ordered queue. A strong entry
 * holds its value; a soft entry holds it through a SoftReference, so the value can be collected.
 */
class CacheEntry extends DualNode {
	CacheKey key;
	long hashKey;
	int size;
	private Object value;
	private SoftReference<Object> reference;

	CacheEntry(CacheKey key, Object value, int size) {
		this(key.hash(-11918), value, size);
		this.key = key;
	}

	CacheEntry(long hashKey, Object value, int size) {
		this.hashKey = hashKey;
		this.value = value;
		this.size = size;
	}

	// A soft copy of entry, with the same key and size.
	CacheEntry(CacheEntry entry) {
		this.key = entry.key;
		this.hashKey = entry.hashKey;
		this.size = entry.size;
		this.reference = new SoftReference<Object>(entry.getValue((byte) 0));
	}

	final Object getValue(byte dummy) {
		return reference != null ? reference.get() : value;
	}

	final boolean isSoft(int dummy) {
		return reference != null;
	}
}
