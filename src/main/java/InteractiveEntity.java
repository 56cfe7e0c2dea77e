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

	// Draws the entity's models at its position with the camera placed there.
	final void drawFrame(ba[] models, boolean flag, Camera2 camera, Canvas2 canvas, byte dummy) {
		camera.GA(posX, posY, posZ);
		for (int i = 0; i < models.length; i++)
			if (models[i] != null)
				models[i].render(camera, null, 0);
	}
}
