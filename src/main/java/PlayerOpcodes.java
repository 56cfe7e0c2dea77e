/**
 * Holds one outgoing opcode object, built once when the class loads.
 */
final class PlayerOpcodes {
	static OutgoingOpcode playerAction = new OutgoingOpcode(7, 11);
}
