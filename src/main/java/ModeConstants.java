/**
 * Keeps one shared ModeRegistry built with mode id 2 in a static field.
 */
final class ModeConstants {
	static ModeRegistry tileOptionMode = new ModeRegistry(2);
}
