final class TextResources {
	// The archive FileCache.setStore hands over.
	static ArchiveIndex archive;
}
