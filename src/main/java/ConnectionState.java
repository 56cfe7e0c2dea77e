/**
 * Creates two shared protocol objects when the class loads; clearStatics drops both, and a nonzero
 * argument repeats the clear once with 0.
 */
final class ConnectionState {

	static RequestQueue requestQueue;
	static OutgoingOpcode outgoingOpcode;

	static {
		outgoingOpcode = new OutgoingOpcode(11, 3);
		requestQueue = new RequestQueue(8, 1);
	}

	public static void clearStatics(int check) {
		outgoingOpcode = null;;
		requestQueue = null;;
		if (check != 0)
			ConnectionState.clearStatics(0);
	}
}
