/**
 * Number of friends; the friend list packet resets it to 0 and adds one per entry.
 */
final class FriendList {
	static int friendCount;
}
