final class PacketWriter {
	// Starts a packet in the shared outgoing buffer with its opcode, enciphered by the stream key.
	static final void beginPacket(byte unused, OutgoingOpcode opcode) {
		ClientState.outBuffer.writeEncodedByte(-2079959225, opcode.getOpcodeId(0));
	}
}
