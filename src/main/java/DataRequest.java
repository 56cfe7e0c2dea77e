/**
 * A request for one group of a cache archive, kept in its CacheIndex's table under the group id.
 * incomplete stays set until the bytes are at hand; persistent marks an urgent request.
 */
abstract class DataRequest extends GameObjectBase {
	boolean persistent;
	boolean incomplete = true;
	boolean requested;

	abstract byte[] getData(int dummy);

	// How much of the group has arrived, 0 to 100.
	abstract int getProgress(int dummy);
}
