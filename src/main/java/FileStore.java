final class FileStore {
	// The store the client's cache archives are read from, set when the cache opens.
	static FileStore defaultStore;
	static LruCache fileCache = new LruCache(64);
}
