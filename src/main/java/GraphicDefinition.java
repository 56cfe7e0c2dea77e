/**
 * A spot-anim (graphic) definition, decoded from opcodes until 0: 1 model id, 2 animation id,
 * 4 and 5 horizontal and vertical scale (128 = 1), 6 rotation, 7 ambient, 8 contrast, 9 marks an
 * animated graphic that holds its actor while the animation plays, 40 recolour pairs (a count,
 * then original and replacement colours).
 */
final class GraphicDefinition {
	ConfigCache owner;
	int id;
	int modelId;
	int animationId = -1;
	int scaleXY = 128;
	int scaleZ = 128;
	int rotation;
	int ambient;
	int contrast;
	boolean animated;
	short[] recolourFrom;
	short[] recolourTo;

	final void decode(byte unused, StreamBuffer buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((byte) -79);
			if (opcode == 0)
				return;
			if (opcode == 1)
				modelId = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 2)
				animationId = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 4)
				scaleXY = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 5)
				scaleZ = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 6)
				rotation = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 7)
				ambient = buffer.readUnsignedByte((byte) -79);
			else if (opcode == 8)
				contrast = buffer.readUnsignedByte((byte) -79);
			else if (opcode == 9)
				animated = true;
			else if (opcode == 40) {
				int count = buffer.readUnsignedByte((byte) -79);
				recolourFrom = new short[count];
				recolourTo = new short[count];
				for (int i = 0; i < count; i++) {
					recolourFrom[i] = (short) buffer.readUnsignedShort((byte) -116);
					recolourTo[i] = (short) buffer.readUnsignedShort((byte) -116);
				}
			}
		}
	}
}
