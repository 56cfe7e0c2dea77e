final class GcHelper {
	// Turns every cached value into a soft reference, so the collections that follow may free it.
	static final void reclaim(int dummy) {
		for (int i = 0; i < CacheException.caches.length; i++) {
			if (CacheException.caches[i] != null)
				CacheException.caches[i].soften(false);
		}
	}
}
