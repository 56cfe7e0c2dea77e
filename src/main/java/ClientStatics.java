/**
 * Shared statics: six empty pixel-array slots, a string prefix and a float.
 */
final class ClientStatics {
	static int[][] facePixels = new int[6][];
	static String libraryPrefix = "";
	static float lightRed;
}
