/**
 * Holds count, one static int that is zero until assigned.
 */
final class LandscapeCount {
	static int count;
}
