import java.util.Arrays;

/**
 * A queued sound event: kind 1 plays a sound, 2 and 3 a sound heard from a position (3 for the
 * local player's own), with its id, repeat count, delay, volume and packed position. The statics
 * hold the loc type loader and the per-frame clear of interface slots.
 */
final class ChatManager {
	static ObjectPool objectTypes;
	// The render-animation sets (config group 32) mobs stand, walk and turn with.
	static ResourceCache objectLoader;
	static LruCache messageCache = new LruCache(64);
	byte kind;
	int id;
	int loops;
	int delay;
	int volume;
	int position;

	ChatManager(byte kind, int id, int loops, int delay, int volume, int position) {
		this.kind = kind;
		this.id = id;
		this.loops = loops;
		this.delay = delay;
		this.volume = volume;
		this.position = position;
	}

	/**
	 * Fades the environment, over duration milliseconds, to the one of the scene's 8x8 chunk
	 * (chunkX, chunkY); a chunk without one of its own takes its region's.
	 */
	static final void focusOn(int duration, int chunkY, boolean dummy, int chunkX) {
		AtmosphereSettings settings = RenderHelper.settings[chunkX][chunkY];
		FileCache.setActiveScene(settings != null ? settings : EnvironmentState.environment, (byte) 63, duration);
	}

	// After item icons are drawn straight onto the canvas, every interface slot is redrawn.
	static final void markAllDirty(byte dummy) {
		Arrays.fill(DirtyFlags.dirty, true);
	}
}
