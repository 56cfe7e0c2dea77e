/**
 * A server address: host and ports. open asks the provider for a socket to the current port;
 * reset switches to the other port for the next attempt when an alternative port is known.
 */
final class ConnectionPool {
	String host = launch.ip;
	int port = launch.port;
	int securePort;
	int altPort;
	private boolean useAlt;

	final AsyncRequest open(int dummy, ClassLoaderHelper provider) {
		return provider.openSocket(host, useAlt && altPort > 0 ? altPort : port);
	}

	final void reset(int dummy) {
		useAlt = !useAlt;
	}

	final boolean contains(int dummy, ConnectionPool other) {
		return other != null && port == other.port && (host == null ? other.host == null : host.equals(other.host));
	}
}
