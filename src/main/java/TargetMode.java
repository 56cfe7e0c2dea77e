/**
 * Shares one static boolean flag, active, which starts false.
 */
final class TargetMode {
	static boolean active;
}
