import java.io.IOException;

final class ConnectionFlusher {
	// Drops any unread bytes the login connection holds, so the reply to the login packet is read from its start.
	static final void flush(boolean dummy) throws IOException {
		byte[] scrap = new byte[1];
		while (ClockState.connection.available((byte) 0, 1))
			ClockState.connection.read(scrap, 1, 0, 0);
	}
}
