/**
 * An NPC definition, decoded from an opcode stream: 1 size, 2 icon ids, 3 transforms (a varbit
 * or varp picks the definition shown in place of this one), 4 name, 5-9 actions, 10 combat level,
 * 11 hidden, 12 action mode, 13 the two special action slots and their cursors, 14 default
 * priority, 15 params, 16 ambient sound, 17 fixed walk speed, 18 model ids, 19 head model ids,
 * 20 recolours, 21 retextures, 22 width scale, 23 height scale, 24 hidden on the minimap, 25 map icon,
 * 26 region spawn (flags byte, bit 0 placed from the regions' spawn files; height offset byte;
 * facing 0-7), 27 the animations chosen by movement (idle, forced, the first and the second group
 * of the render set's movement animations; signed shorts, -1 none), 28 the render set (a short,
 * config group 32) whose movement animations tell what the NPC does.
 */
final class AnimSequence {
	DefinitionLoader owner;
	int id;
	int size = 1;
	int[] iconIds;
	int[] transformIds;
	private int transformVarbit = -1;
	private int transformVarp = -1;
	String name = "null";
	String[] actions = new String[5];
	int level;
	boolean visible = true;
	int actionMode;
	int specialSlotA = -1;
	int specialColourA = -1;
	int specialSlotB = -1;
	int specialColourB = -1;
	int defaultPriority = -1;
	private NodeHashTable params;
	int ambientSound = -1;
	boolean adaptiveSpeed = true;
	private int[] modelIds;
	private int[] headModelIds;
	private short[] recolorFrom;
	private short[] recolorTo;
	private short[] retextureFrom;
	private short[] retextureTo;
	private int scaleWidth = 128;
	private int scaleHeight = 128;
	boolean shownOnMinimap = true;
	int mapIcon = -1;
	int flags;
	int offsetHeight;
	int rotation;
	int defaultAnim = -1;
	int alternateAnim = -1;
	int primaryAnim = -1;
	int secondaryAnim = -1;
	int renderId = -1;

	final void decode(int dummy, StreamBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -86);
			if (opcode == 0)
				break;
			if (opcode == 1) {
				size = buffer.readUnsignedByte((byte) -86);
			} else if (opcode == 2) {
				iconIds = new int[buffer.readUnsignedByte((byte) -86)];
				for (int index = 0; index < iconIds.length; index++)
					iconIds[index] = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 3) {
				transformVarbit = buffer.readUnsignedShort((byte) -86);
				transformVarp = buffer.readUnsignedShort((byte) -86);
				transformIds = new int[buffer.readUnsignedByte((byte) -86)];
				for (int index = 0; index < transformIds.length; index++)
					transformIds[index] = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 4) {
				name = buffer.readString(false);
			} else if (opcode >= 5 && opcode <= 9) {
				actions[opcode - 5] = buffer.readString(false);
			} else if (opcode == 10) {
				level = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 11) {
				visible = false;
			} else if (opcode == 12) {
				actionMode = buffer.readUnsignedByte((byte) -86);
			} else if (opcode == 13) {
				specialSlotA = buffer.readUnsignedByte((byte) -86);
				specialColourA = buffer.readUnsignedShort((byte) -86);
				specialSlotB = buffer.readUnsignedByte((byte) -86);
				specialColourB = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 14) {
				defaultPriority = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 15) {
				int count = buffer.readUnsignedByte((byte) -86);
				if (params == null)
					params = new NodeHashTable(16);
				for (int index = 0; index < count; index++) {
					// A flag byte of 1 marks a string value, anything else an int.
					boolean isString = buffer.readUnsignedByte((byte) -86) == 1;
					int key = buffer.readMedium(120);
					GameObjectBase value = isString ? new StringNode(buffer.readString(false)) : new IntValueNode(buffer.readInt(-128));
					params.put(key, -10, value);
				}
			} else if (opcode == 16) {
				ambientSound = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 17) {
				adaptiveSpeed = false;
			} else if (opcode == 18 || opcode == 19) {
				int[] ids = new int[buffer.readUnsignedByte((byte) -86)];
				for (int index = 0; index < ids.length; index++)
					ids[index] = buffer.readUnsignedShort((byte) -86);
				if (opcode == 18)
					modelIds = ids;
				else
					headModelIds = ids;
			} else if (opcode == 20 || opcode == 21) {
				int count = buffer.readUnsignedByte((byte) -86);
				short[] from = new short[count];
				short[] to = new short[count];
				for (int index = 0; index < count; index++) {
					from[index] = (short) buffer.readUnsignedShort((byte) -86);
					to[index] = (short) buffer.readUnsignedShort((byte) -86);
				}
				if (opcode == 20) {
					recolorFrom = from;
					recolorTo = to;
				} else {
					retextureFrom = from;
					retextureTo = to;
				}
			} else if (opcode == 22) {
				scaleWidth = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 23) {
				scaleHeight = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 24) {
				shownOnMinimap = false;
			} else if (opcode == 25) {
				mapIcon = buffer.readUnsignedShort((byte) -86);
			} else if (opcode == 26) {
				flags = buffer.readUnsignedByte((byte) -86);
				offsetHeight = buffer.readByte(false);
				rotation = buffer.readUnsignedByte((byte) -86);
			} else if (opcode == 27) {
				defaultAnim = buffer.readShort(2);
				alternateAnim = buffer.readShort(2);
				primaryAnim = buffer.readShort(2);
				secondaryAnim = buffer.readShort(2);
			} else if (opcode == 28) {
				renderId = buffer.readUnsignedShort((byte) -86);
			}
		}
	}

	/**
	 * 65535 in the stream stands for none (-1).
	 */
	final void init(int dummy) {
		if (transformVarbit == 65535)
			transformVarbit = -1;
		if (transformVarp == 65535)
			transformVarp = -1;
		if (transformIds != null) {
			for (int index = 0; index < transformIds.length; index++) {
				if (transformIds[index] == 65535)
					transformIds[index] = -1;
			}
		}
	}

	/**
	 * The definition that the current varbit (or else varp) value selects, or null when the value
	 * is out of range or selects none.
	 */
	final AnimSequence getTransformed(VarpDecoder vars, byte dummy) {
		int index = -1;
		if (transformVarbit != -1)
			index = vars.getVarpValue(0, transformVarbit);
		else if (transformVarp != -1)
			index = vars.getVarpValueByIndex(transformVarp, -112);
		if (index < 0 || index >= transformIds.length || transformIds[index] == -1)
			return null;
		return owner.loadDefinition((byte) 114, transformIds[index]);
	}

	final int getIntParam(int key, int defaultValue) {
		if (params == null)
			return defaultValue;
		IntValueNode node = (IntValueNode) params.get(55, key);
		return node == null ? defaultValue : node.value;
	}

	// Whether the NPC plays an ambient sound, which is stopped when it leaves the scene.
	final boolean hasPending(byte dummy) {
		return ambientSound != -1;
	}

	/**
	 * The NPC's model, or its head model when head is set, recoloured (with the player's body
	 * colours too when a look is given) and posed by animation at frame, cycle cycles toward
	 * nextFrame. Null while a model file is not loaded, or when the NPC shows as none.
	 */
	final Model build(int frame, Canvas2 canvas, int flags, int dummy, boolean head, FrameData look, int cycle, int nextFrame,
			ModelModifier animation, long matchValue) {
		if (transformIds != null) {
			AnimSequence shown = getTransformed(TransformContext.current, (byte) -32);
			return shown == null ? null : shown.build(frame, canvas, flags, dummy, head, look, cycle, nextFrame, animation, matchValue);
		}
		int[] ids = head ? headModelIds : modelIds;
		if (ids == null)
			return null;
		int mergedFlags = flags;
		if (animation != null)
			mergedFlags |= animation.getModifierFlags(59, nextFrame, true, frame);
		// Models recoloured for a look are not cached, since the look changes them.
		LruCache cache = head ? owner.cacheB : owner.cacheA;
		long key = (long) id | (long) canvas.cacheIndex << 29;
		Model model = null;
		if (look == null) {
			synchronized (cache) {
				model = (Model) cache.get(key, -85);
			}
		}
		if (model == null || canvas.compareFlags(model.getFlags(), mergedFlags) != 0) {
			if (model != null)
				mergedFlags = canvas.mergeFlags(mergedFlags, model.getFlags());
			ModelData[] parts = new ModelData[ids.length];
			for (int index = 0; index < ids.length; index++) {
				parts[index] = PropertyReader.loadArchive(owner.archiveB, ids[index], 0, 0);
				if (parts[index] == null)
					return null;
				// Models of the older formats are a quarter of the size, as the other loaders scale them.
				if (parts[index].formatVersion < 13)
					parts[index].scale(2, (byte) 22);
			}
			int renderFlags = mergedFlags;
			if (recolorFrom != null || look != null)
				renderFlags |= 0x4000;
			if (retextureFrom != null)
				renderFlags |= 0x8000;
			if (scaleWidth != 128 || scaleHeight != 128)
				renderFlags |= 0x7;
			model = canvas.createRenderer(parts.length == 1 ? parts[0] : new ModelData(parts, parts.length), renderFlags,
					owner.currentIndex, 64, 850);
			if (scaleWidth != 128 || scaleHeight != 128)
				model.scale(scaleWidth, scaleHeight, scaleWidth);
			if (recolorFrom != null) {
				for (int k = 0; k < recolorFrom.length; k++)
					model.recolor(recolorFrom[k], recolorTo[k]);
			}
			if (retextureFrom != null) {
				for (int k = 0; k < retextureFrom.length; k++)
					model.retexture(retextureFrom[k], retextureTo[k]);
			}
			if (look != null) {
				for (int k = 0; k < 5; k++) {
					if (look.paletteIndices[k] < ContainerLayout.paletteSets[k].length)
						model.recolor(ColorSources.sourceColors[k], ContainerLayout.paletteSets[k][look.paletteIndices[k]]);
					if (look.paletteIndices[k] < AltColorTable.altPaletteSets[k].length)
						model.recolor(RecolorTargets.targetColors[k], AltColorTable.altPaletteSets[k][look.paletteIndices[k]]);
				}
			}
			model.setFlags(mergedFlags);
			if (look == null) {
				synchronized (cache) {
					cache.put(key, true, model);
				}
			}
		}
		if (animation != null)
			model = animation.applyModifier((byte) -124, model, nextFrame, cycle, mergedFlags, frame);
		model.setFlags(flags);
		return model;
	}
}
