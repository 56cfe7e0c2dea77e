/**
 * One of the client's run states; ClientStateHolder.state holds the current one.
 */
final class StateHolder {
	static StateHolder loggedIn = new StateHolder(2);
	final int id;

	StateHolder(int id) {
		this.id = id;
	}

	// A state of its own, id 0.
	StateHolder() {
		this(0);
	}
}
