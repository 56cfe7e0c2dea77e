// A loading-screen background colour.
final class ColourValue implements SpawnSource {
	int colour;

	/**
	 * Every value reports the same shared queue, ColorLookup.colourType.
	 */
	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return ColorLookup.colourType;
	}

	/**
	 * Builds a value from the buffer's next int; dummy is ignored.
	 */
	static final ColourValue decode(StreamBuffer buffer, byte dummy) {
		ColourValue value = new ColourValue();
		value.colour = buffer.readInt(-75);
		return value;
	}
}
