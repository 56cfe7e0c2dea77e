/**
 * Holds incoming opcode 12, built with 3 as its second argument.
 */
final class DefinitionUpdates {
	static IncommingOpcode definitionPacket = new IncommingOpcode(12, 3);
}
