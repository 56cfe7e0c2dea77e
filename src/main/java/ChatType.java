final class ChatType {
	static int bytesIn;
	static int chatTypeId = 1402;
	// The menu actions of the eight player option slots (GameEngine.selectTarget matches them).
	static int[] priorities = { 9, 10, 11, 14, 15, 18, 19, 21 };
}
