import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules "Add friend" rests on (DualNode.addFriend): a full list, an earlier name of a friend or
 * of an ignored name, and the player's own name each give their message, compared as formatted
 * names, and send nothing.
 */
public class FriendRulesTest {
	@Test
	public void listedAndOwnNamesGiveTheirMessageAndSendNothing() {
		Player saved = GameClient.myPlayer;
		PacketStreamBuffer out = ClientState.outBuffer;
		try {
			GameClient.myPlayer = new Player();
			GameClient.myPlayer.name = "Alice";
			ClientState.outBuffer = new PacketStreamBuffer(100);
			ClientState.outBuffer.setKeys(new int[4], (byte) 40);
			FriendList.friendCount = 2;
			FriendNames.names[0] = "Bob";
			FriendNames.names[1] = "Dave";
			FriendHistory.previousNames[1] = "Davy";
			IgnoreState.ignoreCount = 1;
			IgnoreNameList.ignoreNames[0] = "Eve";
			IgnoreEntry.previousNames[0] = "Evie";
			// (FriendTest adds a friend's and an ignored player's own names.)
			String[][] cases = { { "Davy", "Davy is already on your friend list." }, { "evie", "Please remove evie from your ignore list first." },
					{ " alice_", "You cannot add yourself to your own friend list." } };
			for (String[] c : cases) {
				DualNode.addFriend((byte) -33, c[0]);
				assertEquals(c[1], TextRenderer.chatMessages.texts[0]);
			}
			FriendList.friendCount = 200;
			DualNode.addFriend((byte) -33, "Carol");
			assertEquals("Your friend list is full.", TextRenderer.chatMessages.texts[0]);
			assertEquals(0, ClientState.outBuffer.position);
		} finally {
			GameClient.myPlayer = saved;
			ClientState.outBuffer = out;
			FriendList.friendCount = IgnoreState.ignoreCount = 0;
		}
	}
}
