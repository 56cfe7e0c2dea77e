/**
 * The chat history, newest first: up to 100 messages with their type, sender, the sender's id
 * and the clan channel with the sender's rank there. The chat box shows the newest seven in the
 * text components 5 (top) to 11 (bottom) of the root interface 548, each in its type's colour:
 * 0 a game message white, 1 public chat yellow, 2 a private message cyan, 3 clan chat green,
 * 4 the client's own notices (RegionLoader.addChatMessage) orange; other types white.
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
	// The type comes third: RegionLoader.addChatMessage hands its type on in that place.
	static final void addMessage(int unused, String senderName, int type, String text, int unused2, String playerId,
			String sender, int clanRank, String clanName) {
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

	static final int[] typeColours = { 0xffffff, 0xffff00, 0x00ffff, 0x00ff80, 0xff9040 };

	// Writes the newest messages into the chat box's lines, the sender's name before the text.
	static final void drawChatBox() {
		ChatMessages history = TextRenderer.chatMessages;
		for (int line = 0; line < 7; line++) {
			ClickContext component = MatrixEffect.getChild(548 << 16 | 11 - line, -1, -1);
			if (component == null) {
				return;
			}
			String sender = history.senders[line];
			int type = history.types[line];
			component.text = line >= history.count ? ""
					: (sender == null || sender.isEmpty() ? "" : sender + ": ") + history.texts[line];
			component.colour = type < typeColours.length ? typeColours[type] : 0xffffff;
		}
	}
}
