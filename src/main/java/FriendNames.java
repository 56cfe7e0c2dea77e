/**
 * Friend names, 200 slots; the friend list packet fills the first FriendList.friendCount of them.
 */
final class FriendNames {
	static String[] names = new String[200];
}
