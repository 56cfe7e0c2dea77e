/**
 * A spot-anim (graphic) definition, decoded from opcodes until 0: 1 model id, 2 animation id,
 * 4 and 5 horizontal and vertical scale (128 = 1), 6 rotation, 7 ambient, 8 contrast, 9 marks an
 * animated graphic that holds its actor while the animation plays, 40 recolour pairs (a count,
 * then original and replacement colours).
 */
final class GraphicDefinition {
	ConfigCache owner;
	int id;
	int animationId = -1;
	boolean animated;

	final void decode(byte unused, StreamBuffer buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((byte) -79);
			if (opcode == 0)
				return;
			if (opcode == 2)
				animationId = buffer.readUnsignedShort((byte) -116);
			else if (opcode == 9)
				animated = true;
			else if (opcode == 1 || opcode >= 4 && opcode <= 6)
				buffer.readUnsignedShort((byte) -116);
			else if (opcode == 7 || opcode == 8)
				buffer.readUnsignedByte((byte) -79);
			else if (opcode == 40)
				buffer.position += 4 * buffer.readUnsignedByte((byte) -79);
		}
	}
}
