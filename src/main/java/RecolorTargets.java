/**
 * Holds five short colour values, all zero at start.
 */
final class RecolorTargets {
	static short[] targetColors = new short[5];
}
