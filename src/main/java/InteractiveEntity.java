// A location or actor standing on one or more tiles.
abstract class InteractiveEntity extends SceneEntity {
	// World position; posY is the height.
	int posX;
	int posY;
	int posZ;
	// False for a location placed with the scene.
	boolean dynamic;
	// Two ints packed by ValuePacker.
	long packedValue;

	InteractiveEntity(int z, int posX, int posY, int posZ, int minTileX, int maxTileX, int minTileY, int maxTileY, boolean dynamic, long packedValue) {
		this.z = z;
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.minTileX = minTileX;
		this.maxTileX = maxTileX;
		this.minTileY = minTileY;
		this.maxTileY = maxTileY;
		this.dynamic = dynamic;
		this.packedValue = packedValue;
	}

	abstract int queryStatus(int dummy);
}
