/**
 * Holds one shared static id used elsewhere in the client.
 */
final class ChatTypeHolder {
	static int typeId = 1401;
}
