import java.awt.Canvas;

final class CanvasHolder {
	static Canvas canvas;
	static int fillType = 1406;
}
