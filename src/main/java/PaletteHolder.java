final class PaletteHolder {
	static DrawableSprite[] sprites;
	static CounterHolder[] holders;

	// A new world's palette; its only caller, CameraController.resetWorld, runs from
	// CameraController.reset, which nothing calls.
	static final void load(ArchiveIndex archive, byte dummy) {
	}

	// The animated icons: each one's frames, their delays in ms and its slot in sprites.
	private static DrawableSprite[][] animatedFrames = {};
	private static int[][] animatedDelays = {};
	private static int[] animatedSlots = {};

	// An animated icon from a Base64 GIF, its frames width by height: it takes slot, and
	// ChatAnimatedIcons swaps its frames in there on its timer.
	static final void addAnimatedIcon(int slot, int width, int height, String gif) {
		java.util.List<Integer> delays = new java.util.ArrayList<>();
		int[][] pixels = ChatAnimatedIcons.frames(gif, width, height, delays);
		DrawableSprite[] frames = new DrawableSprite[pixels.length];
		int[] delayMs = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			frames[i] = ToolkitHolder.toolkit.createSprite(pixels[i], 0, width, width, height);
			delayMs[i] = delays.get(i);
		}
		if (sprites == null || slot >= sprites.length) {
			sprites = java.util.Arrays.copyOf(sprites == null ? new DrawableSprite[0] : sprites, slot + 1);
		}
		sprites[slot] = frames[0];
		int n = animatedSlots.length;
		animatedFrames = java.util.Arrays.copyOf(animatedFrames, n + 1);
		animatedDelays = java.util.Arrays.copyOf(animatedDelays, n + 1);
		animatedSlots = java.util.Arrays.copyOf(animatedSlots, n + 1);
		animatedFrames[n] = frames;
		animatedDelays[n] = delayMs;
		animatedSlots[n] = slot;
		ChatAnimatedIcons.register(animatedFrames, animatedDelays, animatedSlots);
	}
}
