/**
 * Holds removeObjectPacket, one static IncommingOpcode built once at class load.
 */
final class ObjectRemoval {
	static IncommingOpcode removeObjectPacket = new IncommingOpcode(11, 2);
}
