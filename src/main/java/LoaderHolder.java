/**
 * The definition loader that IncommingOpcode.worth reads item values from.
 */
final class LoaderHolder {
	static ObjectDefinitionLoader loader;
}
