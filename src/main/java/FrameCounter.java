/**
 * Counts world frames; GameClient.cycle adds one each time it draws the world after the scene has
 * loaded.
 */
final class FrameCounter {
	static int frame;
}
