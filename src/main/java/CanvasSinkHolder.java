final class CanvasSinkHolder {
	// The toolkit drawing on the game canvas.
	static Canvas2 canvasSink;
}
