/**
 * A value of one of the loading-screen kinds; getSpawnSprite gives the queue of its kind.
 */
interface SpawnSource {
	RequestQueue getSpawnSprite(byte dummy);
}
