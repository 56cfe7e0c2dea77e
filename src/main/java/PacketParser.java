/**
 * The IncommingOpcode with id 4, listed among OpcodeSet's zone update types.
 */
final class PacketParser {
	static IncommingOpcode removeItemPacket = new IncommingOpcode(4, 3);
}
