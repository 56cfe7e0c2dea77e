/**
 * Holds size values and a ready flag; getModelData loads a placement definition and returns its
 * model, or null when none loads.
 */
final class CacheRequest
{
	int sizeX;
	int sizeY;
	boolean ready;
	static int loadCount;
	int sizeZ;

	static final RawFile getModelData(Canvas2 canvas, int index, boolean flag)
	{
		loadCount++;
		PlacementLoader placement = ScenePathing.loadDefinition((byte) -116, canvas, index, flag);
		if (placement == null)
			return null;
		return placement.model;
	}

	public CacheRequest()
	{
		/* empty */
	}
}
