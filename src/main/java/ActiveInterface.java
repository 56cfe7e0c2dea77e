/**
 * Holds one static ClickContext, context, which is null until assigned.
 */
final class ActiveInterface {
	static ClickContext context;
}
