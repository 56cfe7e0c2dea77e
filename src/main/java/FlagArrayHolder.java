final class FlagArrayHolder {
	static int[] flagArray = new int[1024];
}
