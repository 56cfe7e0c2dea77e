/**
 * The chat history, newest first: up to 100 messages with their type, sender, the sender's id
 * and the clan channel with the sender's rank there.
 */
final class ChatMessages {
	String[] texts = new String[100];
	String[] senders = new String[100];
	String[] senderNames = new String[100];
	String[] playerIds = new String[100];
	String[] clanNames = new String[100];
	int[] types = new int[100];
	int[] clanRanks = new int[100];
	int count;
	// Bumped on every message so the chat box knows to redraw.
	int changeCount;

	// Adds the message to the client's history (TextRenderer.chatMessages).
	static final void addMessage(int unused, String senderName, int clanRank, String text, int unused2, String playerId,
			String sender, int type, String clanName) {
		ChatMessages history = TextRenderer.chatMessages;
		for (int i = 99; i > 0; i--) {
			history.texts[i] = history.texts[i - 1];
			history.senders[i] = history.senders[i - 1];
			history.senderNames[i] = history.senderNames[i - 1];
			history.playerIds[i] = history.playerIds[i - 1];
			history.clanNames[i] = history.clanNames[i - 1];
			history.types[i] = history.types[i - 1];
			history.clanRanks[i] = history.clanRanks[i - 1];
		}
		history.texts[0] = text;
		history.senders[0] = sender;
		history.senderNames[0] = senderName;
		history.playerIds[0] = playerId;
		history.clanNames[0] = clanName;
		history.types[0] = type;
		history.clanRanks[0] = clanRank;
		if (history.count < 100)
			history.count++;
		history.changeCount++;
	}
}
