/**
 * Earlier names of the friends, parallel to FriendNames; the friend list packet fills it, with ""
 * where a friend has none.
 */
final class FriendHistory {
	static String[] previousNames = new String[200];
}
