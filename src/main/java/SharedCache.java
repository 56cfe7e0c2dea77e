/**
 * A cache object several classes make at start-up and drop when they release their statics.
 */
final class SharedCache {
	static ArchiveIndex archiveIndex;
	static int mapMarkersSprite;
}
