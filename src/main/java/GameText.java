final class GameText {
	static TextTable friendListFull = new TextTable("Your friend list is full.");
	// No follow-up line: getText gives null and none is shown.
	static TextTable friendListFullExtra = new TextTable((String) null);
	static TextTable alreadyFriendSuffix = new TextTable(" is already on your friend list.");
	static TextTable onIgnorePrefix = new TextTable("Please remove ");
	static TextTable onIgnoreSuffix = new TextTable(" from your ignore list first.");
	static TextTable ownNameMessage = new TextTable("You cannot add yourself to your own friend list.");
	// The option on another player that adds the player's name (GameEngine.selectTarget, action 1011).
	static TextTable addFriendOption = new TextTable("Add friend");
}
