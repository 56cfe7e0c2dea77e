// A loading-screen event value: the id of the event an element waits for.
final class EventQueue implements SpawnSource {
	static int playerRights;
	static DrawableSprite image;
	int id;

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return EventTypes.eventType;
	}

	static final EventQueue readEvent(StreamBuffer buffer, byte dummy) {
		EventQueue event = new EventQueue();
		event.id = buffer.readInt(0);
		return event;
	}
}
