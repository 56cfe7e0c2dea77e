final class ViewportHeightHolder {
	static String[] listedAltNames = new String[100];
	static int viewportHeight;
}
