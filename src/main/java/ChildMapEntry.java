/**
 * An empty final class with no fields and no methods.
 */
final class ChildMapEntry {
}
