/**
 * Keeps one shared flag, alternateOrder, which is false by default.
 */
final class MenuSettings {
	static boolean alternateOrder;
}
