/**
 * Holds root, one static ClickContext reference, null until assigned.
 */
final class InterfaceResources {
	static ClickContext root;
}
