/**
 * Holds the shared build type as a static int, 0 until assigned.
 */
final class BuildInfo {
	static int buildType;
}
