/**
 * Holds a shared ClickContext reference, which stays null until it is assigned.
 */
final class PendingRedraw {
	static ClickContext context;
}
