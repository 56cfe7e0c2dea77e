/*
 * Implements SpawnSource around an index field and keeps static tables, an image and a validator
 * that clearCaches releases. getSpawnSprite always returns the shared ActorBase request queue.
 */
import java.awt.Image;

final class ImageCache implements SpawnSource
{
	int index;
	static int counter;	
	static MapRegionValidator validator;
	static int readCount;
	static int[] history;
	static short[] shortTable;
	static ArchiveIndex archive;
	static Image image;
	static IncommingOpcode incommingOpcode;
	static int[] intTable;
	static int flagCount;
	static String label;

	static
	{
		counter = 0;
		history = new int[200];
		shortTable = new short[]{76, 8, 137, 4, 0, 1, 38, 2, 19};
		validator = new MapRegionValidator(9, 0, 4, 1);
		incommingOpcode = new IncommingOpcode(98, -2);
		label = null;
		flagCount = 0;
	}

	@Override
	public final RequestQueue getSpawnSprite(byte check)
	{
		readCount++;
		// Any check other than -110 overwrites index with 29 before the queue is returned.
		if (check != -110)
			index = 29;
		return ActorBase.requests;
	}

	ImageCache(int index)
	{
		this.index = index;
	}

	public static void clearCaches(int check)
	{
		validator = null;
		image = null;
		// Only check 10187 releases the remaining statics; any other value clears just the
		// validator and the image.
		if (check == 10187) {
			shortTable = null;
			history = null;
			archive = null;
			incommingOpcode = null;
			intTable = null;
			label = null;
		}
	}
}
