/**
 * Holds one incoming opcode object, built once when the class loads.
 */
final class PrivateItems {
	static IncommingOpcode privateItemPacket = new IncommingOpcode(17, 7);
}
