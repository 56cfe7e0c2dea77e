/**
 * Holds a shared OutgoingOpcode built from the values 30 and -1.
 */
final class OutgoingOpcodes {
	static OutgoingOpcode addFriendOpcode = new OutgoingOpcode(30, -1);
}
