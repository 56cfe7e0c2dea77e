import java.util.zip.Inflater;

/**
 * Inflates gzip data (a 10-byte header, deflate data, an 8-byte trailer) from a buffer.
 */
final class GzipDecompressor {
	static DecompressorState cachedState;
	private Inflater inflater;

	/**
	 * Inflates the gzip member at the stream's position into out, which must have the unpacked
	 * size.
	 */
	final void inflate(byte dummy, StreamBuffer stream, byte[] out) {
		if (stream.buffer[stream.position] != 31 || stream.buffer[stream.position + 1] != -117) {
			throw new RuntimeException("Invalid GZIP header!");
		}
		if (inflater == null) {
			inflater = new Inflater(true);
		}
		try {
			inflater.setInput(stream.buffer, stream.position + 10, stream.buffer.length - (stream.position + 10 + 8));
			inflater.inflate(out);
		} catch (Exception e) {
			inflater.reset();
			throw new RuntimeException("Invalid GZIP compressed data!");
		}
		inflater.reset();
	}

	// Keeps the world map's scroll position inside the loaded area.
	static final void clampScrollPosition(int dummy) {
		GcAllowed.targetX = Math.max(0, Math.min(ProjectionBounds.width - 1, GcAllowed.targetX));
		FrameData.targetY = Math.max(0, Math.min(ProjectionBounds.height - 1, FrameData.targetY));
	}
}
