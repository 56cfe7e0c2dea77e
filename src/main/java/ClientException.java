/**
 * Holds one shared static int, zero until other code assigns it.
 */
final class ClientException {
	static int compassSprite;
}
