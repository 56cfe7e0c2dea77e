/**
 * Holds a shared array of click contexts, null until something assigns it.
 */
final class ComponentBuffer {
	static ClickContext[] components;
}
