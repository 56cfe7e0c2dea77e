/**
 * Wraps a throwable with a message and also holds static fields shared across the program.
 * clearCaches sets every static reference field to null, and sets state to -85 when passed false.
 * queuePacket counts its calls and stores button as the value of the node that MarkerNodes.lookup
 * returns for id.
 */
final class WrappedRuntimeException extends RuntimeException {

	WrappedRuntimeException(Throwable throwable, String message) {
		this.message = message;
		this.throwable = throwable;
	}

	String message;
	Throwable throwable;

	static int counter = 0;
	static IncommingOpcode incomingOpcode = new IncommingOpcode(7, -2);
	static int callCount;
	static int state = 0;
	static OutgoingOpcode outgoingOpcode = new OutgoingOpcode(14, 8);
	static NodeList2 nodeList = new NodeList2();
	static ClickContext[][] clickContexts;
	static int ints[];
	public static void clearCaches(boolean doClear) {
		outgoingOpcode = null;
	    if (!doClear) {
			state = -85;
    	}
		clickContexts = null;
		ints = null;
		incomingOpcode = null;
		nodeList = null;
	}

	static final void queuePacket(byte check, int button, int id) {
		// Any check value other than 33 clears the caches before the lookup.
		if (check != 33) {
			clearCaches(false);
		}
		callCount++;
		MarkerNode packet = MarkerNodes.lookup(1248116640, id, 7);
		packet.touch(12142);
		packet.value = button;
	}
}
