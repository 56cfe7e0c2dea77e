import java.io.IOException;
import java.net.Socket;

final class WorldLoader {
	// The game connection over an opened socket; reads wait at most timeout ms.
	static final Connection connect(Socket socket, int dummy, int timeout) throws IOException {
		return new Connection(socket, timeout);
	}

	// Unloads an interface group, so it is decoded again the next time it is used.
	static final void resetComponents(int dummy, int group) {
		ClickContextStore.entries[group] = null;
	}
}
