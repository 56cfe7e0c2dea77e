/**
 * Holds one shared incoming opcode reference, null until something assigns it.
 */
final class CurrentOpcodeHolder {
	static IncommingOpcode currentIncommingOpcode;
}
