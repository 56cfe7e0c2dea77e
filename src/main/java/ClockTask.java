final class ClockTask {
	static OutgoingOpcode windowOpcode = new OutgoingOpcode(84, 5);

	// Tells the server the window mode (1 fixed, 2 resizable) and the frame size.
	static final void runTick(byte dummy) {
		ClockTickHolder.clockTick = NativeSystemInfo.currentTime(0);
		PacketWriter.beginPacket((byte) 118, windowOpcode);
		ClientState.outBuffer.writeByte((byte) -82, ScopeType.scopeFlag ? 2 : 1);
		ClientState.outBuffer.writeShort(RsaKeys.frameWidth, 1502242504);
		ClientState.outBuffer.writeShort(ViewSize.viewHeight, 1502242504);
	}
}
