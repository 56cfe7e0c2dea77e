/**
 * One shared static String, starting as the text "Walk here".
 */
final class TileActionHolder {
	static String tileActionText = "Walk here";
}
