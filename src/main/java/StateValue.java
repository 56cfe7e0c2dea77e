// A loading-screen progress state: the text shown and the percentage it stands for.
final class StateValue implements SpawnSource {
	String text;
	int percent;

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return ConnectionState.requestQueue;
	}

	static final StateValue decode(StreamBuffer buffer, int dummy) {
		StateValue value = new StateValue();
		value.text = buffer.readString(false);
		value.percent = buffer.readUnsignedByte((byte) -124);
		return value;
	}
}
