/**
 * Shares one static int, optionCount, which starts at zero.
 */
final class TargetMenuStats {
	static int optionCount;
}
