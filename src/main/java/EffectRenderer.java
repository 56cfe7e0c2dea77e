import java.awt.Canvas;

abstract class EffectRenderer {
	abstract EffectTarget getEffectTarget(byte flags);

	abstract void setEffectLevel(int level);

	static int resultX = 0;
	static int renderCount = 0;
	abstract boolean isEffectActive(int level, int state);

	static OutgoingOpcode playerOption1 = new OutgoingOpcode(66, 3);

	abstract void updateState(int level);

	static final void renderQueuedIcons(Canvas2 primaryCanvas, byte check) {
		renderCount++;
		// An empty effect list renders nothing and leaves chat messages untouched.
		if (EffectRegistry.iconRequests.size(-19133) != 0) {
			if (check != 20)
				resultX = -96;
			if (EffectMode.mode == 0) {
				// Mode 0 draws straight onto primaryCanvas, resets each request after drawing it
				// and then clears chat messages.
				for (RouteStep request = (RouteStep) EffectRegistry.iconRequests.startTailIteration((byte) 94); request != null; request = (RouteStep) EffectRegistry.iconRequests.previousNode(-20740)) {
					ZenIconFx.render(LoaderHolder.loader, DefaultFont.font, !request.flagged ? null : GameClient.myPlayer.frameData, primaryCanvas, primaryCanvas, request.itemId, false, request.level, false, false, request.mode, request.count, request.shadowColor);
					request.unlink(30604);
				}
				ChatManager.markAllDirty((byte) 108);
			} else {
				// Any other mode builds a 36 by 32 canvas buffer and its font once. Later calls
				// reuse both, since nothing here resets them to null.
				if (ActorBase.canvasBuffer == null) {
					Canvas canvas = new Canvas();
					canvas.setSize(36, 32);
					ActorBase.canvasBuffer = Canvas2.create((byte) -118, 0, ArchiveIndexHolder.archive, 0, canvas, SpriteSource.sourceType);
					SpriteCache.iconFont = ActorBase.canvasBuffer.createFont(AssetLoader.loadAsset(IconSettings.spriteId, GlBuffer.archive, (byte) 46),
							Sprite.loadFrames(DrawUtils.spriteArchive, IconSettings.spriteId, 0), true);
				}
				for (RouteStep request = (RouteStep) EffectRegistry.iconRequests.startTailIteration((byte) 81); request != null; request = (RouteStep) EffectRegistry.iconRequests.previousNode(-20740)) {
					// Flagged requests are drawn with the local player's model; the rest get null.
					ZenIconFx.render(LoaderHolder.loader, SpriteCache.iconFont, !request.flagged ? null : GameClient.myPlayer.frameData, primaryCanvas, ActorBase.canvasBuffer, request.itemId, false, request.level, false, false, request.mode, request.count, request.shadowColor);
					request.unlink(30604);
				}
			}
		}
	}

	public EffectRenderer() {
	}

	public static void releaseRenderer(int check) {
		playerOption1 = null;
		// At 91 or below this also runs a render pass with a null canvas after clearing
		// playerOption1.
		if (check <= 91)
			renderQueuedIcons(null, (byte) 74);
	}
}
