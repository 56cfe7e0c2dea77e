final class ViewSettings {
	static int viewDistance;
	static float zoomSpeed = 1.0F;
	// The ambient light of the faded atmosphere (AtmosphereSettings.ambient by default).
	static float lightScale = 0.69921875F;
}
