/**
 * Holds the GameClock.cycle at which CameraUpdater.reset started easing back to the follow camera.
 */
final class CameraTransition {
	static int startCycle;
}
