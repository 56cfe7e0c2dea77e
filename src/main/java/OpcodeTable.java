final class OpcodeTable {
	// The login connection's own opcodes: the handshake, the two login packets and the
	// acknowledgement sent while the server asks the client to wait.
	static OutgoingOpcode handshakeOpcode = new OutgoingOpcode(1, 1);
	static OutgoingOpcode loginOpcode = new OutgoingOpcode(2, -2);
	static OutgoingOpcode reconnectOpcode = new OutgoingOpcode(3, -2);
	static OutgoingOpcode reconnectAltOpcode = new OutgoingOpcode(4, -2);
	static OutgoingOpcode ackOpcode = new OutgoingOpcode(5, 0);
	static OutgoingOpcode playerOption5 = new OutgoingOpcode(82, 3);
}
