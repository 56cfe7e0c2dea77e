/**
 * Holds firstPlane, one static int that is zero until assigned.
 */
final class LocOverlay {
	static int firstPlane;
}
