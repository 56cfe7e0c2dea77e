final class LoginCleanup {
	// After a login attempt has ended in failure: the next attempt starts with fresh retry counts.
	static final void cleanup(byte dummy) {
		TextDraw.retryTicks = 0;
		SceneLayer.spareOffset = 0;
		RequestHolder.request = null;
	}
}
