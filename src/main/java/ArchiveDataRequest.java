/**
 * Represents a request whose bytes sit in data and are exposed once incomplete is false:
 * getProgress reports 0 and getData throws while the request is incomplete. Static counters tally
 * calls to each method, and clearStatics nulls the shared opcode and both indexes. mixSamples
 * subtracts a source byte grid from a destination grid row by row.
 */
final class ArchiveDataRequest extends DataRequest
{
	static ArchiveIndex	archiveIndex;
	int			sampleLength;
	static ArchiveIndex	secondaryIndex;
	static IncommingOpcode			opcode	= new IncommingOpcode(8, 16);

	static int progressCount;
	static int dataCount;
	byte[]	data;
	
	static int mixCount;
	Archive	archive;

	@Override
	final int getProgress(int check)
	{
		progressCount++;
		if (incomplete)
		{
			return 0;	
		}
		if( check > -74) {
			return -92;
		}
		return 100;
	}

	public static void clearStatics(int dummy)
	{
		if(dummy != 15969) {
			archiveIndex = null;
		}
		opcode = null;
		secondaryIndex = null;
		archiveIndex = null;
	}

	static final void mixSamples(int rows,
			int srcStep, byte[] src, int dstStep, byte[] dst, int len, int srcIndex, int width, int dstIndex) {
		mixCount++;
		// Each pass of the first loop handles four bytes, so width 8 gives two passes per row; the
		// second loop then runs len & width more times before both indexes skip their step.
		int offset = -(width >> 2);
		int amount = -(len & width);
		for (int h = -rows; h < 0; h++) {
			for (int g = offset; g < 0; g++) {
				dst[dstIndex++] += -src[srcIndex++];
				dst[dstIndex++] += -src[srcIndex++];
				dst[dstIndex++] += -src[srcIndex++];
				dst[dstIndex++] += -src[srcIndex++];
			}
			for (int g = amount; g < 0; g++) {
				dst[dstIndex++] += -src[srcIndex++];
			}
			srcIndex += srcStep;
			dstIndex += dstStep;
		}

	}

	@Override
	final byte[] getData(int check)
	{
		// divides by zero for some argument values
		int unused = 30 / ((check - -11) / 40);
		dataCount++;
		if (incomplete)
		{
			// Data is not available until the request is complete.
			throw new RuntimeException();
		}
		return this.data;
	}

	public ArchiveDataRequest()
	{
	}
}
