/**
 * Keyboard state that InputState.isKeyPressed reads; while it is null, every key reads as not
 * pressed.
 */
final class KeyboardState {
	static ContainerLayout keyboard;
}
