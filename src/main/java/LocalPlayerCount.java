/**
 * Holds count, one static int that is zero until assigned.
 */
final class LocalPlayerCount {
	static int count;
}
