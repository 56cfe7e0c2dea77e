final class RedrawFlags {
	static boolean[] flags = new boolean[100];
}
