final class FallbackApplet {
	static java.applet.Applet fallbackApplet;
	static boolean hasExtra;
	static float blendFloatD = 1.2F;
}
