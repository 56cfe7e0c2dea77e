/**
 * An empty class that declares no members.
 */
final class CachedEntry {
}
