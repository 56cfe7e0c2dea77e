/**
 * A loc (scenery object) type: its models (each for one placement shape), name, footprint,
 * options, animation, collision and what it turns into under a varbit or varp.
 */
final class ObjectType {
	ObjectPool owner;
	int id;
	int[] modelIds;
	int[] modelShapes;
	String name = "null";
	int sizeX = 1;
	int sizeY = 1;
	int clipType = 2;
	int blockFlags;
	int interactionType = -1;
	boolean forceLoad;
	boolean membersOnly;
	int animationId = -1;
	String[] actions = new String[5];
	int cursorOption = -1;
	int optionCursor = -1;
	int altCursorOption = -1;
	int altOptionCursor = -1;
	int[] iconIds;
	int mapFunction = -1;
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transformIds;
	NodeHashTable params;

	/**
	 * Opcodes: 1 models with their shapes (count, then short id and shape byte each); 2 name;
	 * 14, 15 width and length in tiles; 16 members only; 17 walkable (clip type 0); 18 always loaded with the map;
	 * 19 interaction type; 24 animation (65535: none); 27 clip type 1; 30-34 options (the text
	 * "Hidden" leaves the option off); 60 menu icons (count, shorts); 69 blocked sides; 82 map function icon; 77
	 * transforms (varbit, varp, count, count + 1 type ids, 65535: none); 150, 151 the option that
	 * shows a cursor, and the cursor; 249 params (count, then a type byte, a medium key and a
	 * string for type 1 or an int); 0 ends.
	 */
	final void decode(byte dummy, StreamBuffer buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((byte) 0);
			if (opcode == 0)
				break;
			if (opcode == 1) {
				int count = buffer.readUnsignedByte((byte) 0);
				modelIds = new int[count];
				modelShapes = new int[count];
				for (int i = 0; i < count; i++) {
					modelIds[i] = buffer.readUnsignedShort((byte) 0);
					modelShapes[i] = buffer.readUnsignedByte((byte) 0);
				}
			} else if (opcode == 2) {
				name = buffer.readString(false);
			} else if (opcode == 14) {
				sizeX = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 15) {
				sizeY = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 16) {
				membersOnly = true;
			} else if (opcode == 17) {
				clipType = 0;
			} else if (opcode == 18) {
				forceLoad = true;
			} else if (opcode == 19) {
				interactionType = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 24) {
				animationId = buffer.readUnsignedShort((byte) 0);
				if (animationId == 65535)
					animationId = -1;
			} else if (opcode == 27) {
				clipType = 1;
			} else if (opcode >= 30 && opcode < 35) {
				actions[opcode - 30] = buffer.readString(false);
				if (actions[opcode - 30].equalsIgnoreCase("Hidden"))
					actions[opcode - 30] = null;
			} else if (opcode == 60) {
				iconIds = new int[buffer.readUnsignedByte((byte) 0)];
				for (int i = 0; i < iconIds.length; i++)
					iconIds[i] = buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 69) {
				blockFlags = buffer.readUnsignedByte((byte) 0);
			} else if (opcode == 82) {
				mapFunction = buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 77) {
				transformVarbit = buffer.readUnsignedShort((byte) 0);
				if (transformVarbit == 65535)
					transformVarbit = -1;
				transformVarp = buffer.readUnsignedShort((byte) 0);
				if (transformVarp == 65535)
					transformVarp = -1;
				transformIds = new int[buffer.readUnsignedByte((byte) 0) + 1];
				for (int i = 0; i < transformIds.length; i++) {
					transformIds[i] = buffer.readUnsignedShort((byte) 0);
					if (transformIds[i] == 65535)
						transformIds[i] = -1;
				}
			} else if (opcode == 150) {
				cursorOption = buffer.readUnsignedByte((byte) 0);
				optionCursor = buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 151) {
				altCursorOption = buffer.readUnsignedByte((byte) 0);
				altOptionCursor = buffer.readUnsignedShort((byte) 0);
			} else if (opcode == 249) {
				int count = buffer.readUnsignedByte((byte) 0);
				params = new NodeHashTable(NumberUtil.hashCapacity((byte) 0, count));
				for (int i = 0; i < count; i++) {
					boolean isString = buffer.readUnsignedByte((byte) 0) == 1;
					int key = buffer.readMedium(0);
					if (isString)
						params.put(key, 0, new StringNode(buffer.readString(false)));
					else
						params.put(key, 0, new IntValueNode(buffer.readInt(0)));
				}
			}
		}
	}

	// The type the current varbit (or else varp) value selects, or null when it selects none.
	final ObjectType transform(int dummy, VarpDecoder vars) {
		int index = -1;
		if (transformVarbit != -1)
			index = vars.getVarpValue(0, transformVarbit);
		else if (transformVarp != -1)
			index = vars.getVarpValueByIndex(transformVarp, 0);
		if (index < 0 || index >= transformIds.length || transformIds[index] == -1)
			return null;
		return owner.getDefinition(transformIds[index], (byte) 0);
	}

	final int getIntParam(boolean dummy, int defaultValue, int key) {
		if (params == null)
			return defaultValue;
		IntValueNode param = (IntValueNode) params.get(0, key);
		return param == null ? defaultValue : param.value;
	}

	// Whether the type has a model for the placement shape (shape 10 when none are listed).
	final boolean supportsShape(int shape, byte dummy) {
		if (modelShapes == null)
			return modelIds != null && shape == 10;
		for (int i = 0; i < modelShapes.length; i++) {
			if (modelShapes[i] == shape)
				return true;
		}
		return false;
	}

	// True once every model of the type is in the model archive.
	final boolean isLoaded(byte dummy) {
		if (modelIds == null)
			return true;
		boolean loaded = true;
		for (int i = 0; i < modelIds.length; i++)
			loaded &= owner.modelArchive.isLoaded((byte) 0, modelIds[i], 0);
		return loaded;
	}
}
