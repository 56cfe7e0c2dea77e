final class BrightnessHolder {
	// The faded atmosphere values start at the defaults of AtmosphereSettings().
	static int blendBrightness;
}
