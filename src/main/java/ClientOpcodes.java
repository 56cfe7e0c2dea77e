final class ClientOpcodes {
	// Sent with no payload when the client closes its open interfaces.
	static OutgoingOpcode flushOpcode = new OutgoingOpcode(8, 0);
}
