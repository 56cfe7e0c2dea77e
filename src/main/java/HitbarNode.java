final class HitbarNode {
	static int frameCount;
}
