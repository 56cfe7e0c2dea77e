/**
 * Holds an applet reference, the hasExtra flag and shadowStrength, which starts at 1.2.
 */
final class FallbackApplet {
	static java.applet.Applet fallbackApplet;
	static boolean hasExtra;
	static float shadowStrength = 1.2F;
}
