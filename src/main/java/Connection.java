import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * The game server socket, read and written in whole blocks; inBuffer holds what was read.
 */
final class Connection {
	static PacketStreamBuffer inBuffer = new PacketStreamBuffer(5000);
	private Socket socket;
	private PushbackInputStream input;
	private int timeout;
	private OutputStream output;

	Connection(Socket socket, int timeoutMillis) throws IOException {
		this.socket = socket;
		timeout = timeoutMillis;
		socket.setSoTimeout(timeoutMillis);
		socket.setTcpNoDelay(true);
		input = new PushbackInputStream(socket.getInputStream());
		output = socket.getOutputStream();
	}

	// True when n bytes can be read without waiting; a connection the server closed throws.
	final boolean available(byte dummy, int n) throws IOException {
		if (input.available() < n) {
			socket.setSoTimeout(1);
			try {
				int b = input.read();
				if (b < 0)
					throw new EOFException();
				input.unread(b);
			} catch (SocketTimeoutException e) {
			} finally {
				socket.setSoTimeout(timeout);
			}
		}
		return input.available() >= n;
	}

	// Reads exactly length bytes into buffer from offset.
	final void read(byte[] buffer, int length, int dummy, int offset) throws IOException {
		while (length > 0) {
			int count = input.read(buffer, offset, length);
			if (count < 0)
				throw new EOFException();
			offset += count;
			length -= count;
		}
	}

	final void write(byte[] buffer, int offset, int dummy, int length) throws IOException {
		output.write(buffer, offset, length);
		output.flush();
	}

	final void close(int dummy) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
