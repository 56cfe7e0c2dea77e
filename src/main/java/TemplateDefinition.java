/**
 * Holds a text template decoded from a stream: attribute 1 gives text pieces split at '<',
 * attribute 3 gives per-slot validator ids with value lists, and attribute 2 gives value ids.
 * buildDescription interleaves the pieces with names decoded for each slot, while getValue,
 * getEntry and writeValues read the parallel validatorIds and values arrays by slot. Static
 * counters tally calls, and updateParticles separately steps every registered particle system
 * once.
 */
final class TemplateDefinition extends DualNode
{
	static int cacheCount;
	static int createCount;
	static OutgoingOpcode opcode = new OutgoingOpcode(19, 7);
	static int initialValue = -50;
	static int[] valueBuffer = new int[1000];
	static int[] valueTable;
	static int miscCount;
	/**
	 * Indexed by slot in parallel with values; a slot whose validator lookup failed keeps id 0 and
	 * a null values entry.
	 */
	private int[] validatorIds;

	private String[] parts;
	int[] valueIds;
	private int[][] values;

	// cleared by attribute 4
	boolean enabled = true;
	static int formatCount;
	static int entryLookupCount;
	static int sizeQueryCount;
	static int attributeCount;
	static int writeCount;
	static int scaleCount;
	static int updateCount;
	ResourceCache2 resourceCache;

	/**
	 * Only opcode 4 is handled: attribute bytes are read until a 0 byte, and readAttribute
	 * consumes each attribute's payload, so the stream order fixes the order of reads.
	 */
	final void decode(byte opcode, StreamBuffer buffer) {
		if (opcode == 4) {
			for (;;) {
				int attribute = buffer.readUnsignedByte((byte)-106);

				if (attribute == 0) {
					break;
				}

				readAttribute(0, attribute, buffer);
			}
			createCount++;
		}
	}

	private final void readAttribute(int flagSet, int attribute, StreamBuffer buffer)
	{
		//strings
		if (attribute == 1)
		{
			parts = StringSplitter.split(buffer.readString(false), '<', true);
		}
		else if (attribute == 2)
		{
			int numValues = buffer.readUnsignedByte((byte)-78);
			valueIds = new int[numValues];

			for (int i = 0; i < numValues; i++)
			{
				valueIds[i] = buffer.readUnsignedShort((byte)-119);
			}

		}
		else if (attribute == 3)
		{
			int num = buffer.readUnsignedByte((byte)-128);
			validatorIds = new int[num];
			values = new int[num][];

			for (int i = 0; i < num; i++)
			{
				int validatorId = buffer.readUnsignedShort((byte)-127);

				// When no validator is found, no value shorts are read for this slot, so the
				// stream must hold none for it.
				MapRegionValidator validator = ValidatorLookup.getValidator((byte)-117, validatorId);

				if (validator != null)
				{
					validatorIds[i] = validatorId;
					values[i] = new int[validator.sizeZ];
					for (int z = 0; z < validator.sizeZ; z++)
					{
						values[i][z] = buffer.readUnsignedShort((byte)-116);
					}

				}
			}
		}
		else if (attribute == 4)
		{
			enabled = false;
		}
		// decode always passes 0, so valueIds survives decoding.
		if (flagSet != 0)
		{
			valueIds = null;
		}
		attributeCount++;
	}

	final String joinParts(int bufferSize)
	{
		formatCount++;
		StringBuffer buff = new StringBuffer(bufferSize);
		if (parts == null)
		{
			return "";
		}
		buff.append(parts[0]);
		// Pieces are rejoined with "..." in place of the split characters, so ["a", "b"] gives
		// "a...b".
		for (int i = 1; i < parts.length; i++)
		{
			buff.append("...");
			buff.append(parts[i]);
		}
		return buff.toString();
	}

	static int codecCount;

	static final void updateParticles(Canvas2 renderer, boolean flag, long cycle)
	{
		ParticleSystemStats.activeCount = 0;
		// The count from the previous call is kept in localCount before being reset to 0 below.
		ParticleFrameStats.localCount = ParticleCounter.particleCount;

		if (!flag)
		{
			// clearStatics(true) nulls opcode, valueBuffer and valueTable.
			clearStatics(true);
		}
		updateCount++;
		ParticleCounter.particleCount = 0;
		long start = NativeSystemInfo.currentTime(0);

		// Walks the list from getFirst through getPrevious, counting each system whose update
		// returns true.
		for (ParticleSystem psystem = (ParticleSystem) ParticleManager.particles
				.getFirst(-112); psystem != null; psystem = (ParticleSystem) ParticleManager.particles
				.getPrevious(4096))
		{
			if (psystem.update(renderer, cycle))
			{
				ParticleSystemStats.activeCount++;
			}
		}

		if (DebugOptions.debug && cycle % 100 == 0)
		{
			System.out.println("Particle system count: " + ParticleManager.particles.size((byte) 72) + ", running: "
					+ ParticleSystemStats.activeCount + ". Particles: " + ParticleCounter.particleCount + ". Time taken: " + (NativeSystemInfo.currentTime(0) - start) + "ms");
		}
	}
	final int getValue(int guard, int fieldId,
			int slot)
	{
		codecCount++;
		// slot is the validator slot index. A slot out of range or null gives -1.
		if (validatorIds != null && slot >= 0 && slot < validatorIds.length)
		{
			// The stored value is returned only when slot and fieldId are both in range and the
			// slot was filled; slot 1, field 2 yields values[1][2].
			if (values[slot] != null && fieldId >= 0 && values[slot].length > fieldId)
			{
				// divides by zero for some argument values
				int check = -77 / ((45 - guard) / 51);
				int result = values[slot][fieldId];
				return result;
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}

	final String buildDescription(int guard, StreamBuffer data)
	{
		cacheCount++;
		StringBuffer outputString = new StringBuffer(80);
		// divides by zero for some argument values
		int check = 49 / ((guard - -60) / 32);
		// Requires parts to hold one more piece than there are slots: each slot appends its piece,
		// then a name decoded from sizeX bytes read from data, and the trailing piece closes the
		// string.
		if (validatorIds != null)
		{
			for (int i = 0; validatorIds.length > i; i++)
			{
				outputString.append(parts[i]);

				outputString.append(resourceCache.decodeName(values[i],
						data.readBytes((byte)67, ValidatorLookup.getValidator((byte)64, validatorIds[i]).sizeX), getEntry(
								i, (byte)-78), true));

			}
		}
		outputString.append(parts[parts.length - 1]);
		return outputString.toString();
	}

	public static void clearStatics(boolean clearArrays)
	{
		opcode = null;
		if (clearArrays)
		{
			valueBuffer = null;
			valueTable = null;
		}
	}

	final MapRegionValidator getEntry(int slot, byte guard)
	{
		entryLookupCount++;
		// divides by zero for some argument values
		int check = 20 % ((-32 - guard) / 43);
		if (validatorIds != null && slot >= 0 && validatorIds.length > slot)
		{
			return ValidatorLookup.getValidator((byte)27, validatorIds[slot]);
		}
		return null;
	}

	final int getEntryCount(int check)
	{
		sizeQueryCount++;
		if (validatorIds == null)
		{
			return 0;
		}
		else
		{

			// decode ignores any opcode but 4, so this call reads nothing from the null buffer.
			if (check != 0)
			{
				decode((byte)-5, null);
			}
			return validatorIds.length;

		}
	}

	final void scaleValues(int scale)
	{
		// Any other scale leaves valueIds untouched.
		if (scale == 32768)
		{
			scaleCount++;
			if (valueIds != null)
			{
				for (int i = 0; valueIds.length > i; i++)
				{
					valueIds[i] = ValueScaler.scale(valueIds[i], 32768);
				}
			}
		}
	}

	final void writeValues(StreamBuffer stream, byte check, int[] values)
	{
		writeCount++;
		if (validatorIds != null && check == -61)
		{
			// Stops at the shorter of validatorIds and values; each value is written with its
			// slot's sizeY bits, and slots with sizeY of 0 or less write nothing.
			for (int i = 0; i < validatorIds.length && values.length > i; i++)
			{
				int bitCount = getEntry(i, (byte)90).sizeY;
				if (bitCount > 0)
				{
					stream.writeBits(values[i], false, bitCount);
				}
			}
		}
	}



	public TemplateDefinition()
	{
	}
}
