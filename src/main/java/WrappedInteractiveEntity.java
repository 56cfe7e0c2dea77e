// An interactive entity whose renderer is built by the object it wraps.
abstract class WrappedInteractiveEntity extends InteractiveEntity {
	Object inner;

	WrappedInteractiveEntity(int z, int posX, int posY, int posZ, int minTileX, int maxTileX, int minTileY, int maxTileY, boolean dynamic, long packedValue) {
		super(z, posX, posY, posZ, minTileX, maxTileX, minTileY, maxTileY, dynamic, packedValue);
	}
}
