final class OpcodeHolder {
	// A short and an int (PacketSender.sendPacket).
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(85, 6);
}
