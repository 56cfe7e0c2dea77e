/**
 * World of each friend, parallel to FriendNames; 0 means the friend is offline.
 */
final class FriendWorlds {
	static int[] friendWorlds = new int[200];
}
