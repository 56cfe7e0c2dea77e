/**
 * Item icons for interfaces: icons are looked up in the loader's cache, and an icon a component
 * could not get yet is queued, so that EffectRenderer.renderQueuedIcons builds it on the next frame.
 */
final class ZenIconFx {

	static DrawableSprite cachedIcon(ObjectDefinitionLoader loader, int objectId, int count, Canvas2 canvas, int pitch, int yaw,
			int check, int roll, FrameData frame) {
		return loader.getCachedIcon(objectId, count, canvas, pitch, yaw, check, roll, frame);
	}

	static DrawableSprite render(ObjectDefinitionLoader loader, Font2 font, FrameData frame, Canvas2 canvas, Canvas2 altCanvas,
			int objectId, boolean useAltCanvas, int pitch, boolean clearKey, boolean transparent, int yaw, int count, int roll) {
		return loader.buildIcon(font, frame, canvas, altCanvas, objectId, useAltCanvas, pitch, clearKey, transparent, yaw, count, roll);
	}

	static void drawn(DrawableSprite icon, ClickContext component) {
		if (icon != null)
			return;
		RouteStep request = new RouteStep();
		request.itemId = component.sourceId;
		request.count = component.formatArg;
		request.level = component.param2;
		request.mode = component.param3;
		request.shadowColor = 0xFF000000 | component.tintColour;
		request.flagged = component.useLocalPlayer;
		EffectRegistry.iconRequests.insertAfterHead(request, 31316);
	}
}
