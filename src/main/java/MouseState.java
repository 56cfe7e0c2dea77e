/**
 * Holds the client's current MouseInput and a static dragging flag beside it.
 */
final class MouseState {
	static MouseInput mouse;
	static boolean dragging;
}
