/**
 * One shared static int, zero until code elsewhere assigns it.
 */
final class TooltipPosition {
	static int y;
}
