/**
 * The cache NameEntry keeps its entries in; dropped with its statics.
 */
final class EntryCache {
}
