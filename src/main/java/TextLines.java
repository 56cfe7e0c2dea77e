/**
 * A shared buffer of 100 strings; TextDraw.drawLabel reads label lines from it.
 */
final class TextLines {
	static String[] lines = new String[100];
}
