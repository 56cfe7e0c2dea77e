final class ChatLabels {
	static String label = "";
	static String selectionPrefix = "";
	static int spawnCount;
	static String useLabel = "";
}
