import java.awt.Canvas;

abstract class EffectRenderer {
	abstract EffectTarget getEffectTarget(byte flags);

	abstract void setEffectLevel(int level);

	static int effectFlag = 0;
	static int renderCount = 0;
	abstract boolean isEffectActive(int level, int state);

	static OutgoingOpcode effectOpcode = new OutgoingOpcode(66, 3);

	abstract void updateState(int level);

	static final void renderSubEntities(Canvas2 primaryCanvas, byte mode) {
		renderCount++;
		// An empty effect list renders nothing and leaves chat messages untouched.
		if (EffectRegistry.effects.size(-19133) != 0) {
			if (mode != 20)
				effectFlag = -96;
			if (EffectMode.mode == 0) {
				// Mode 0 draws straight onto primaryCanvas, resets each entity after drawing it
				// and then clears chat messages.
				for (RouteStep entity = (RouteStep) EffectRegistry.effects.startTailIteration((byte) 94); entity != null; entity = (RouteStep) EffectRegistry.effects.previousNode(-20740)) {
					ZenIconFx.render(LoaderHolder.loader, DefaultFont.font, !entity.flagged ? null : GameClient.myPlayer.frameData, primaryCanvas, primaryCanvas, entity.itemId, false, entity.level, false, false, entity.mode, entity.count, entity.shadowColor);
					entity.unlink(30604);
				}
				ChatManager.clearMessages((byte) 108);
			} else {
				// Any other mode builds a 36 by 32 canvas buffer and its pixels once. Later calls
				// reuse both, since nothing here resets them to null.
				if (ActorBase.canvasBuffer == null) {
					Canvas canvas = new Canvas();
					canvas.setSize(36, 32);
					ActorBase.canvasBuffer = Canvas2.create((byte) -118, 0, ArchiveIndexHolder.archive, 0, canvas, SpriteSource.sourceType);
					SpriteCache.cachedPixels = ActorBase.canvasBuffer.createImage(AssetLoader.loadAsset(IconSettings.spriteId, GlBuffer.archive, (byte) 46),
							Sprite.loadFrames(DrawUtils.spriteArchive, IconSettings.spriteId, 0), true);
				}
				for (RouteStep entity = (RouteStep) EffectRegistry.effects.startTailIteration((byte) 81); entity != null; entity = (RouteStep) EffectRegistry.effects.previousNode(-20740)) {
					// Flagged entities are drawn with the local player's model; the rest get null.
					ZenIconFx.render(LoaderHolder.loader, SpriteCache.cachedPixels, !entity.flagged ? null : GameClient.myPlayer.frameData, primaryCanvas, ActorBase.canvasBuffer, entity.itemId, false, entity.level, false, false, entity.mode, entity.count, entity.shadowColor);
					entity.unlink(30604);
				}
			}
		}
	}

	public EffectRenderer() {
	}

	public static void releaseRenderer(int i) {
		effectOpcode = null;
		// At 91 or below this also runs a render pass with a null canvas after clearing
		// effectOpcode.
		if (i <= 91)
			renderSubEntities(null, (byte) 74);
	}
}
