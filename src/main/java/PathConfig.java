/**
 * Holds one shared int setting, which starts at the value 2.
 */
final class PathConfig {
	static int pointStride = 2;
}
