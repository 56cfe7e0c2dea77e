/**
 * Whether the client's toolkit is in use (ConstantOperation.notifyState tells it); the one
 * listener is stateListener.
 */
final class StateListenerHolder {
	static StateListenerHolder stateListener = new StateListenerHolder();
	boolean active;

	final void setState(boolean active, int unused) {
		this.active = active;
	}
}
