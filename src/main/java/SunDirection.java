/**
 * Shares one static float, angle, which starts at 0.25.
 */
final class SunDirection {
	static float angle = 0.25F;
}
