/**
 * Holds the shared friend request count, which starts at zero.
 */
final class Counters {
	static int friendRequestCount;
}
