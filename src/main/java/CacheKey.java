/**
 * A key of the size-bounded caches: hash places an entry in the table, matches tells keys that
 * share a hash apart.
 */
abstract class CacheKey {
	abstract long hash(int dummy);

	abstract boolean matches(CacheKey other, int dummy);
}
