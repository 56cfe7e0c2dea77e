final class ChatLabels {
	static String label = "";
	static int npcCountLimit;
	static String selectionPrefix = "";
	static int spawnCount;
	static String useLabel = "";
}
