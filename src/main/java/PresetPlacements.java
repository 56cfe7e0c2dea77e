/**
 * Holds a shared array of PlacementLoaders, null until one is assigned.
 */
final class PresetPlacements {
	static PlacementLoader[] placements;
}
