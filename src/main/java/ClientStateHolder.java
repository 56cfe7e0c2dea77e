final class ClientStateHolder {
	static StateHolder state;

	/**
	 * Forgets the session of a finished login: the retry counters and the key the server sent.
	 */
	static final void resetSession(byte dummy) {
		TextDraw.retryTicks = 0;
		SceneLayer.spareOffset = 0;
		SessionHolder.sessionKey = 0L;
	}
}
