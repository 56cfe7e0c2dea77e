/**
 * Holds the shared GameClient reference, null until other code assigns it.
 */
final class ClientHolder {
	static GameClient instance;
}
