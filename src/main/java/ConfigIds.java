/**
 * Holds two shared ints, a component hash and a size limit, both zero.
 */
final class ConfigIds {
	static int componentHash;
	static int sizeLimit;
}
