// A loading-screen area of the canvas: position and size.
final class CanvasValue implements SpawnSource {
	int x;
	int y;
	int width;
	int height;

	/**
	 * Tags every value with the loading-screen element type 7 held in Canvas2.canvasType.
	 */
	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return Canvas2.canvasType;
	}

	/**
	 * Reads x, y, width and height in that order, the positions by readShort and the sizes by
	 * readUnsignedShort.
	 */
	static final CanvasValue decode(int dummy, StreamBuffer buffer) {
		CanvasValue value = new CanvasValue();
		value.x = buffer.readShort(2);
		value.y = buffer.readShort(2);
		value.width = buffer.readUnsignedShort((byte) -127);
		value.height = buffer.readUnsignedShort((byte) -127);
		return value;
	}
}
