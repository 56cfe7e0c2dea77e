/**
 * blendColor takes ObjectDefinition2.defaultColor when this class initialises; later changes to
 * that value do not reach it.
 */
final class FrameRenderer {
	static int blendColor = ObjectDefinition2.defaultColor;
}
