final class NameListHolder {
	static String[] listedNames = new String[100];
}
