/**
 * Packet type with opcode 0 and a fixed payload of seven bytes.
 */
final class ItemAmountUpdate {
	static IncommingOpcode itemAmountPacket = new IncommingOpcode(0, 7);
}
