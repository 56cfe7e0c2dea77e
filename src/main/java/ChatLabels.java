final class ChatLabels {
	static String label = "";
	static int mobileKeyCount;
	static int npcCountLimit;
	static String selectionPrefix = "";
	static int spawnCount;
	static String useLabel = "";
}
