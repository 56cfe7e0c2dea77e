/**
 * Holds outgoing opcode 44, built with -1 as its second argument.
 */
final class CommandOpcodes {
	static OutgoingOpcode stringCommand = new OutgoingOpcode(44, -1);
}
