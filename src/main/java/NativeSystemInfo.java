import java.awt.Canvas;

final class NativeSystemInfo {
	private static long last;
	private static long offset;

	// Milliseconds that never run backwards, even when the system clock is set back.
	static final synchronized long currentTime(int dummy) {
		long time = System.currentTimeMillis();
		if (time < last)
			offset += last - time;
		last = time;
		return time + offset;
	}

	// A new scene size: the roof marks start over, one per tile of each plane of the scene.
	static final void reset(boolean dummy) {
		TileMarks.marks = new byte[SceneTiles.tiles.length][SceneBounds.sizeX][SceneExtent.sizeY];
	}

	/**
	 * A speed score for a toolkit: how many 128 by 128 pixel fills the toolkit of that id
	 * (Canvas2.create) draws in millis milliseconds, per second.
	 */
	static final int benchmark(int toolkitId, int dummy, int millis) {
		Canvas canvas = new Canvas();
		canvas.setSize(128, 128);
		Canvas2 toolkit = Canvas2.create((byte) 0, toolkitId, null, 0, canvas, SpriteSource.sourceType);
		long end = currentTime(0) + millis;
		int fills = 0;
		while (currentTime(0) < end) {
			toolkit.fillRect(0, 0, 128, 128, 0xff000000 | fills, 0);
			fills++;
		}
		return fills * 1000 / millis;
	}
}
