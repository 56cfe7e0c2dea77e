/**
 * Starts blendRgb at the value SceneDefaults.fogColour has when this class initialises.
 */
final class ColorHolder {
	static int blendRgb = SceneDefaults.fogColour;
}
