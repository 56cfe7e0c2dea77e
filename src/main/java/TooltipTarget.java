/**
 * One shared ClickContext reference, null until something assigns it.
 */
final class TooltipTarget {
	static ClickContext context;
}
