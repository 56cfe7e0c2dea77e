final class MarkerRenderer {
	/**
	 * Draws sprite on the minimap at offset (dx, dy) from its centre, turned and scaled like the
	 * map, when the offset lies within the larger half-side plus 10.
	 */
	static final void drawMarker(int dx, int dy, int x, int y, PathUtils mask, ClickContext context, DrawableSprite sprite, int dummy) {
		if (sprite == null)
			return;
		int angle = (int) CameraAngles.cameraAngle & 0x3fff;
		if (ClientSettings.projection != 4)
			angle = (int) CameraAngles.cameraAngle + CameraOffsets.yawOffset & 0x3fff;
		int radius = Math.max(context.width / 2, context.height / 2) + 10;
		if (radius * radius < dx * dx + dy * dy)
			return;
		int sine = SinTable.sine[angle];
		int cosine = SinTable.cosine[angle];
		if (ClientSettings.projection != 4) {
			sine = sine * 256 / (ViewSettings.viewDistance + 256);
			cosine = cosine * 256 / (ViewSettings.viewDistance + 256);
		}
		int px = (dx * sine + dy * cosine >> 14) + context.width / 2 + x - sprite.getWidth() / 2;
		int py = context.height / 2 + y - (dx * cosine - dy * sine >> 14) - sprite.getHeight() / 2;
		sprite.drawAt(px, py, mask, x, y);
	}
}
