/*
 * Holds the shared AWT canvas in a static field, null until assigned.
 */
import java.awt.Canvas;

final class CanvasHolder {
	static Canvas canvas;
}
