final class ChatType {
	static int bytesIn;
	static int chatTypeId = 1402;
	static int[] priorities = new int[8];
}
