/**
 * A placed element with two more values read after the base spawn.
 */
final class ExtendedSpawn extends SceneSpawn {
	int firstValue;
	int secondValue;

	ExtendedSpawn(Alignment alignment, Region region, int sizeX, int spawnId, int level, int sizeY, int r, int firstValue, int secondValue) {
		super(alignment, region, sizeY, sizeX, level, spawnId, r);
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	@Override
	public final RequestQueue getSpawnSprite(byte dummy) {
		return PlacementTypes.placementType;
	}
}
