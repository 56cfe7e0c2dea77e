/**
 * Holds one shared Alignment, centre, made when the class loads.
 */
final class CentreAlign {
	static Alignment centre = new Alignment();
}
