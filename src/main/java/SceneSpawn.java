/**
 * Holds a spawn's alignment, region, size, level, id and r, all set once by the constructor.
 * getSpawnSprite always returns null, and it clears alignment unless check is -110.
 */
class SceneSpawn implements SpawnSource {
	int r;
	Alignment alignment;
	static int constructCount = 0;
	static OutgoingOpcode spawnOpcode = new OutgoingOpcode(51, -1);
	int sizeX;
	int sizeY;
	int spawnId;
	static int[] spawnTable = new int[] { 160, 192, 80, 96, 0, 144, 80, 48, 160 };
	Region region;
	int level;

	public static void releaseSpawnData(byte check) {
		spawnTable = null;
		int unused = -113 % ((-88 - check) / 34);
		spawnOpcode = null;
	}

	@Override
	public RequestQueue getSpawnSprite(byte check) {
		if (check != -110)
			alignment = null;
		constructCount++;
		return null;
	}

	SceneSpawn(Alignment alignment, Region region, int sizeY, int sizeX, int level, int spawnId, int r) {
		this.spawnId = spawnId;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.r = r;
		this.region = region;
		this.alignment = alignment;
		this.level = level;
	}
}
