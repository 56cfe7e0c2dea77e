final class ViewSettings {
	static int viewDistance;
	static float zoomSpeed = 1.0F;
	// The fog end of the faded atmosphere (AtmosphereSettings.fogEnd by default).
	static float lightScale = 0.69921875F;
}
