/**
 * Holds addObjectPacket, one static IncommingOpcode built once at class load.
 */
final class ObjectSpawns {
	static IncommingOpcode addObjectPacket = new IncommingOpcode(8, 4);
}
