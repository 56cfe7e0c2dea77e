/**
 * Holds one shared boolean option, false at start.
 */
final class RenderOptions {
	static boolean hideEntities;
}
