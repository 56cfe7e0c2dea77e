/**
 * Holds mode, one static int that is zero until assigned.
 */
final class IncomingBufferHolder {
	static int mode;
}
