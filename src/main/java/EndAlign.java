/**
 * Holds one shared Alignment instance, created at class initialisation with no arguments.
 */
final class EndAlign {
	static Alignment end = new Alignment();
}
