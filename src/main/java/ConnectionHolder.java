/**
 * Holds the shared provider; ConnectionPool.open asks such a provider for its sockets.
 */
final class ConnectionHolder {
	static ClassLoaderHelper connection;
}
