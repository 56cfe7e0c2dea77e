final class GameUtil {
	// Stops and drops every sound the player owns, before it leaves the local list.
	static final void clearEffects(Player player, int unused) {
		for (MobSound node = (MobSound) MobSoundList.sounds.startTailIteration((byte) 82); node != null;
				node = (MobSound) MobSoundList.sounds.previousNode(-20740)) {
			if (node.owner != player)
				continue;
			if (node.stream != null) {
				Texture.mixer.remove(node.stream);
				node.stream = null;
			}
			node.unlink(30604);
		}
		player.effectCount = 0;
	}

	/**
	 * Finishes the browser request that openInBrowser left pending for this helper: once it has
	 * failed, the page is opened through the applet context instead.
	 */
	static final void pollLoader(String unused, byte unused2, ClassLoaderHelper loader) {
		AsyncRequest request = ScriptState.pendingRequest;
		if (request == null || BrowserState.pendingHelper != loader || request.status == 0)
			return;
		ScriptState.pendingRequest = null;
		if (request.status == 2)
			BrowserLink.openUrl(ArchiveIndex.pendingUrl, 127, 2, loader);
		ArchiveIndex.pendingUrl = null;
		BrowserState.pendingHelper = null;
	}
}
