/**
 * Shares one static int, mask, which starts at zero.
 */
final class TargetSettings {
	static int mask;
}
