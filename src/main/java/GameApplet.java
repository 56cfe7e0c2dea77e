/**
 * Rows of the frame buffer, indexed by y; FontHolder.fillRectangle fills spans in them.
 */
final class GameApplet {
	static int[][] pixelRows;
}
