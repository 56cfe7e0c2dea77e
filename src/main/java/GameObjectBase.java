class GameObjectBase {
	long key;
	GameObjectBase previous;
	GameObjectBase next;

	final void detach(int dummy) {
		if (previous != null) {
			previous.next = next;
			next.previous = previous;
			next = null;
			previous = null;
		}
	}

	void unlink(int dummy) {
		detach(dummy);
	}

	final boolean isLinked(int dummy) {
		return previous != null;
	}

	// The "use" option of a component that can be used on things (its target mask is set).
	static final String getUseOption(ClickContext context, int dummy) {
		if (context.targetMask == 0)
			return null;
		return context.targetVerb;
	}
}
