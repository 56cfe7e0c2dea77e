final class ChatQueue {
	static ChatManager[] entries = new ChatManager[50];
}
