final class ArchiveDataRequest extends DataRequest
{
	static ArchiveIndex	archiveIndex;
	int			sampleLength;
	static ArchiveIndex	secondaryIndex;
	static IncommingOpcode			opcode	= new IncommingOpcode(8, 16);

	static int priorityCount;
	static int samplesCount;
	byte[]	samples;
	
	static int mixCount;
	Archive	archive;

	@Override
	final int getPriority(int i)
	{
		priorityCount++;
		// Incomplete requests always get priority 0.
		if (incomplete)
		{
			return 0;	
		}
		if( i > -74) {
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
		// archiveIndex is cleared whatever dummy is.
		archiveIndex = null;
	}

	static final void mixSamples(int c,
			int sourceAdvance, byte[] src, int srcPos, byte[] dst, int len, int i, int d, int k) {
		mixCount++;
		int offset = -(d >> 2);
		int amount = -(len & d);
		for (int h = -c; h < 0; h++) {
			for (int g = offset; g < 0; g++) {
				dst[k++] += -src[i++];
				dst[k++] += -src[i++];
				dst[k++] += -src[i++];
				dst[k++] += -src[i++];
			}
			for (int g = amount; g < 0; g++) {
				dst[k++] += -src[i++];
			}
			i += sourceAdvance;
			k += srcPos;
		}

	}

	@Override
	final byte[] getSamples(int i)
	{
		// divides by zero for some argument values
		int check = 30 / ((i - -11) / 40);
		samplesCount++;
		if (incomplete)
		{
			// Samples are not available until the request is complete.
			throw new RuntimeException();
		}
		return this.samples;
	}

	public ArchiveDataRequest()
	{
	}
}
