final class NpcHolder {
	static int lastIndex;
}
