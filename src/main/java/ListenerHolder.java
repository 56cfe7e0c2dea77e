/**
 * Holds listener, the one static Listener reference, null until assigned.
 */
final class ListenerHolder {
	static Listener listener;
}
