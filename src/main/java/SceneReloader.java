final class SceneReloader {
	/**
	 * Hands the faded environment's sun to the toolkit (colour, intensity, shadow strength and the
	 * area's direction), and splits its colour at that intensity into the light colour that
	 * LayeredGroundEntity.setGlColour passes on.
	 */
	static final void reload(byte dummy) {
		AtmosphereSettings area = ActiveAtmosphere.current;
		ToolkitHolder.toolkit.setSun(FrameRenderer.blendColor, MobMovement.sunIntensity, FallbackApplet.shadowStrength, area.offsetX, area.offsetY, area.offsetZ);
		ClientStatics.lightRed = (FrameRenderer.blendColor >> 16 & 0xff) * MobMovement.sunIntensity / 255.0F;
		LightingStatics.lightGreen = (FrameRenderer.blendColor >> 8 & 0xff) * MobMovement.sunIntensity / 255.0F;
		NodeQueue.lightBlue = (FrameRenderer.blendColor & 0xff) * MobMovement.sunIntensity / 255.0F;
	}
}
