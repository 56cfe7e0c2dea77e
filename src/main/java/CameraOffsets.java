/**
 * A typed value holding an x and a y offset. The statics are camera offsets: offsetX and the yaw
 * offset added to the camera angle.
 */
final class CameraOffsets implements SpawnSource {
	static int offsetX;
	static int yawOffset;
	int x;
	int y;

	CameraOffsets(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return OffsetTypes.offsetType;
	}

	static final CameraOffsets readOffsets(StreamBuffer buffer, byte dummy) {
		return new CameraOffsets(buffer.readShort(0), buffer.readShort(0));
	}
}
