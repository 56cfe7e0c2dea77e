/**
 * Holds a shared RequestQueue built with the arguments 1 and 1.
 */
final class PlacementTypes {
	static RequestQueue placementType = new RequestQueue(1, 1);
}
