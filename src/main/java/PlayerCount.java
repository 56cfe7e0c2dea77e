/**
 * Holds one shared int count, which starts at zero until assigned.
 */
final class PlayerCount {
	static int count;
}
