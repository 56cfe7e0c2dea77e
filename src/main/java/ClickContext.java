import java.util.Arrays;

/**
 * An interface component. hash is its id (interface group << 16 | file) and parentId the id of
 * the layer it sits in (-1 at the top). kind says what it draws: 0 a layer of children, 3 a
 * rectangle, 4 text, 5 a sprite, 6 a model, 9 a line; renderType, when not 0, makes it draw one
 * of the client's special views instead (scene, minimap, compass, ...).
 */
final class ClickContext {
	static int clickCount;
	private static LruCache sprites = new LruCache(100);
	int hash;
	int parentId = -1;
	ClickContext parent;
	ClickContext[] children;
	int kind;
	int renderType;
	boolean hidden;
	int baseX;
	int baseY;
	int xMode;
	int yMode;
	int widthMode;
	int heightMode;
	int x;
	int y;
	int width;
	int height;
	int baseWidth;
	int baseHeight;
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int opacity;
	int colour;
	boolean filled;
	int strokeWidth = 1;
	boolean flipped;
	int fontId = -1;
	String text = "";
	boolean hasShadow;
	int textShadow = -1;
	int textArg1;
	int textArg2;
	int textArg3;
	int textArg4;
	int spriteId = -1;
	int rotateSpeed;
	boolean useClip;
	int tintColour;
	int rotationX;
	int rotationY;
	int modelType;
	int modelIndex = -1;
	int sourceId = -1;
	int formatArg = 1;
	int param2;
	int param3;
	boolean useLocalPlayer;
	long matchValue;
	int scaleX;
	int scaleY;
	int offsetXArg;
	int offsetYArg;
	int pivotX;
	int pivotY;
	boolean pivotXFlag;
	boolean clipEnabled;
	int rotationAngle;
	int rotationRadius;
	int rotationOffsetX;
	int rotationX2;
	int rotationY2;
	int rotationZ;
	int animationId = -1;
	ModelModifier animation;
	private Sprite frameSprite;
	int animationFrame;
	int animationCycle;
	int animationDelay;
	int nextAnimationFrame = 1;
	String name = "";
	String tooltip;
	String[] actions;
	String targetVerb;
	String continueLabel;
	int cursor = -1;
	int[] paramValues;
	Object[] paramObjects;
	int targetMask;
	int targetParam = -1;
	int cursorDepth = -1;
	int childIndex = -1;
	int slotId = -1;
	InterfaceState state = new InterfaceState(0);
	NodeHashTable params;
	Object[] scriptArgs;
	Object[] onLoadArgs;
	Object[] handlerArgs;
	int frameStamp = -1;
	int slot;
	int[] clipOffsets;
	int[] clipLengths;

	/**
	 * The component file: kind, render type (short), x and y modes (bytes; 0 from the left or top,
	 * 1 centred, 2 from the right or bottom, 3-5 the same in 16384ths of the parent), width and
	 * height modes (bytes; 0 the size, 1 the parent's less it, 2 in 16384ths of the parent), x, y,
	 * width, height (shorts), opacity, the parent's file id (65535: none), hidden; then what the
	 * kind needs; then name, tooltip, the right-click options, the use-verb, the continue label,
	 * cursor, target mask, server options, params and the three script argument lists (each a
	 * count, then per argument a type byte, 0 int and 1 string, and the value).
	 */
	final void decode(StreamBuffer buffer) {
		kind = buffer.readUnsignedByte((byte) 0);
		renderType = buffer.readUnsignedShort((byte) 0);
		xMode = buffer.readUnsignedByte((byte) 0);
		yMode = buffer.readUnsignedByte((byte) 0);
		widthMode = buffer.readUnsignedByte((byte) 0);
		heightMode = buffer.readUnsignedByte((byte) 0);
		x = baseX = buffer.readShort(0);
		y = baseY = buffer.readShort(0);
		width = baseWidth = buffer.readUnsignedShort((byte) 0);
		height = baseHeight = buffer.readUnsignedShort((byte) 0);
		opacity = buffer.readUnsignedByte((byte) 0);
		int parentFile = buffer.readUnsignedShort((byte) 0);
		parentId = parentFile == 65535 ? -1 : (hash & ~0xffff) | parentFile;
		hidden = buffer.readUnsignedByte((byte) 0) == 1;
		if (kind == 0) {
			scrollWidth = buffer.readUnsignedShort((byte) 0);
			scrollHeight = buffer.readUnsignedShort((byte) 0);
			clipEnabled = buffer.readUnsignedByte((byte) 0) == 1;
		} else if (kind == 3) {
			colour = buffer.readInt(0);
			filled = buffer.readUnsignedByte((byte) 0) == 1;
		} else if (kind == 4) {
			fontId = readId(buffer);
			text = buffer.readString(false);
			textArg1 = buffer.readUnsignedByte((byte) 0);
			textArg2 = buffer.readUnsignedByte((byte) 0);
			textArg3 = buffer.readUnsignedByte((byte) 0);
			textArg4 = buffer.readUnsignedByte((byte) 0);
			colour = buffer.readInt(0);
			textShadow = buffer.readInt(0);
			hasShadow = textShadow != -1;
		} else if (kind == 5) {
			spriteId = buffer.readInt(0);
			rotateSpeed = buffer.readUnsignedShort((byte) 0);
			useClip = buffer.readUnsignedByte((byte) 0) == 1;
			colour = buffer.readInt(0);
			sourceId = readId(buffer);
			formatArg = buffer.readInt(0);
			param2 = buffer.readUnsignedShort((byte) 0);
			param3 = buffer.readUnsignedShort((byte) 0);
			tintColour = buffer.readInt(0);
			rotationX = buffer.readUnsignedShort((byte) 0);
			rotationY = buffer.readUnsignedShort((byte) 0);
			useLocalPlayer = buffer.readUnsignedByte((byte) 0) == 1;
			animationId = readId(buffer);
		} else if (kind == 6) {
			modelType = buffer.readUnsignedByte((byte) 0);
			modelIndex = readId(buffer);
			sourceId = readId(buffer);
			formatArg = buffer.readInt(0);
			useLocalPlayer = buffer.readUnsignedByte((byte) 0) == 1;
			animationId = readId(buffer);
			scaleX = buffer.readUnsignedShort((byte) 0);
			scaleY = buffer.readUnsignedShort((byte) 0);
			offsetXArg = buffer.readShort(0);
			offsetYArg = buffer.readShort(0);
			pivotX = buffer.readShort(0);
			pivotY = buffer.readShort(0);
			pivotXFlag = buffer.readUnsignedByte((byte) 0) == 1;
			rotationAngle = buffer.readUnsignedShort((byte) 0);
			rotationRadius = buffer.readUnsignedShort((byte) 0);
			rotationOffsetX = buffer.readShort(0);
			rotationX2 = buffer.readUnsignedShort((byte) 0);
			rotationY2 = buffer.readShort(0);
			rotationZ = buffer.readUnsignedShort((byte) 0);
			clipEnabled = buffer.readUnsignedByte((byte) 0) == 1;
			colour = buffer.readInt(0);
		} else if (kind == 9) {
			colour = buffer.readInt(0);
			strokeWidth = buffer.readUnsignedByte((byte) 0);
			flipped = buffer.readUnsignedByte((byte) 0) == 1;
		}
		name = buffer.readString(false);
		String tip = buffer.readString(false);
		tooltip = tip.length() == 0 ? null : tip;
		int count = buffer.readUnsignedByte((byte) 0);
		if (count > 0) {
			actions = new String[count];
			paramValues = new int[count];
			for (int i = 0; i < count; i++) {
				actions[i] = buffer.readString(false);
				paramValues[i] = readId(buffer);
			}
		}
		String verb = buffer.readString(false);
		targetVerb = verb.length() == 0 ? null : verb;
		String label = buffer.readString(false);
		continueLabel = label.length() == 0 ? null : label;
		cursor = readId(buffer);
		targetMask = buffer.readInt(0);
		targetParam = readId(buffer);
		state = new InterfaceState(buffer.readInt(0));
		count = buffer.readUnsignedByte((byte) 0);
		if (count > 0) {
			params = new NodeHashTable(NumberUtil.hashCapacity((byte) 0, count));
			for (int i = 0; i < count; i++) {
				int key = buffer.readMedium(0);
				params.put(key, 0, new IntValueNode(buffer.readInt(0)));
			}
		}
		onLoadArgs = readArgs(buffer);
		scriptArgs = readArgs(buffer);
		handlerArgs = readArgs(buffer);
	}

	// A short id where 65535 stands for none.
	private static final int readId(StreamBuffer buffer) {
		int id = buffer.readUnsignedShort((byte) 0);
		return id == 65535 ? -1 : id;
	}

	private static final Object[] readArgs(StreamBuffer buffer) {
		int count = buffer.readUnsignedByte((byte) 0);
		if (count == 0)
			return null;
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			if (buffer.readUnsignedByte((byte) 0) == 0)
				args[i] = Integer.valueOf(buffer.readInt(0));
			else
				args[i] = buffer.readString(false);
		}
		return args;
	}

	final int getIntParam(byte dummy, int key, int defaultValue) {
		if (params == null)
			return defaultValue;
		IntValueNode param = (IntValueNode) params.get(0, key);
		return param == null ? defaultValue : param.value;
	}

	// The text font, or null while it has not loaded.
	final Font2 loadFont(Canvas2 canvas, int dummy) {
		PlacementLoader font = ScenePathing.loadDefinition((byte) -116, canvas, fontId, false);
		return font == null ? null : font.font;
	}

	// The sprite drawn by a sprite component, or null while it has not loaded.
	final DrawableSprite loadSpriteImage(byte dummy, Canvas2 canvas) {
		if (spriteId == -1)
			return null;
		long key = (long) canvas.cacheIndex << 32 | spriteId;
		DrawableSprite sprite = (DrawableSprite) sprites.get(key, 0);
		if (sprite == null) {
			Sprite frame = Sprite.loadFrame(DrawUtils.spriteArchive, spriteId);
			if (frame == null)
				return null;
			sprite = canvas.createSprite(frame.toArgbPixels(), 0, frame.getWidth(), frame.getWidth(), frame.getHeight());
			sprites.put(key, true, sprite);
		}
		return sprite;
	}

	/**
	 * The sprite of a minimap or compass component. Its opaque pixels make the mask the minimap
	 * is drawn through: clipOffsets holds each row's first opaque column and clipLengths the run.
	 */
	final DrawableSprite loadImage(Canvas2 canvas, int dummy) {
		DrawableSprite sprite = loadSpriteImage((byte) 0, canvas);
		if (sprite != null && clipOffsets == null) {
			Sprite frame = Sprite.loadFrame(DrawUtils.spriteArchive, spriteId);
			int[] pixels = frame.toArgbPixels();
			int w = frame.getWidth();
			int h = frame.getHeight();
			int[] offsets = new int[h];
			int[] lengths = new int[h];
			for (int row = 0; row < h; row++) {
				int first = -1;
				int last = -1;
				for (int column = 0; column < w; column++) {
					if (pixels[row * w + column] >>> 24 != 0) {
						if (first == -1)
							first = column;
						last = column;
					}
				}
				offsets[row] = first == -1 ? 0 : first;
				lengths[row] = first == -1 ? 0 : last - first + 1;
			}
			clipOffsets = offsets;
			clipLengths = lengths;
		}
		return sprite;
	}

	/**
	 * For a sprite component playing the sequence animationId: loads the sprite of its current
	 * frame (sprite group frames[i] >>> 16, frame frames[i] & 0xffff in spriteArchive) for
	 * drawSprite; the frame stays empty while the sequence or the sprite has not loaded.
	 */
	final ClickContext loadSprite(ModelCache sequences, byte dummy, ArchiveIndex spriteArchive) {
		frameSprite = null;
		ModelModifier sequence = sequences.getEntry(animationId, (byte) 105);
		if (sequence.frames != null && animationFrame < sequence.frames.length) {
			int frame = sequence.frames[animationFrame];
			frameSprite = Sprite.loadFrame(spriteArchive, frame >>> 16, frame & 0xffff);
		}
		return this;
	}

	/**
	 * Draws the frame loadSprite loaded into the box at x, y, as a flat sprite turned about its
	 * horizontal axis by angleX and its vertical axis by angleY (16384 a turn), seen from the front.
	 */
	final void drawSprite(int dummy, int width, int x, Canvas2 canvas, int height, int dummy2, int angleX, int dummy3, int angleY, int y) {
		if (frameSprite == null)
			return;
		DrawableSprite sprite = canvas.createSprite(frameSprite.toArgbPixels(), 0, frameSprite.getWidth(), frameSprite.getWidth(), frameSprite.getHeight());
		float halfWidth = (float) (width / 2.0 * Math.cos(angleY * Math.PI / 8192));
		float halfHeight = (float) (height / 2.0 * Math.cos(angleX * Math.PI / 8192));
		float centreX = x + width / 2.0F;
		float centreY = y + height / 2.0F;
		sprite.drawMapped(centreX - halfWidth, centreY - halfHeight, centreX + halfWidth, centreY - halfHeight, centreX - halfWidth, centreY + halfHeight, 0, -1, 1);
	}

	// The minimap mask of the component's sprite (see loadImage), or null while it has not loaded.
	final PathUtils getMask(Canvas2 canvas, byte dummy) {
		DrawableSprite sprite = loadImage(canvas, 8);
		if (sprite == null)
			return null;
		return canvas.createMask(sprite.getWidth(), sprite.getHeight(), clipOffsets, clipLengths);
	}

	/**
	 * The model of a model component: type 1 a model file, type 4 an item (sourceId) as it
	 * looks in an amount of formatArg; posed at frame of modifier, blended toward nextFrame.
	 * Null while something it needs has not loaded.
	 */
	final Model loadRenderModel(ObjectDefinitionLoader items, ModelCache sequences, int cycle, ModelModifier modifier,
			DefinitionLoader npcs, FrameData frameData, DefinitionLoader unused, byte dummy, LruCache cache, int frame,
			int nextFrame, int flags, Canvas2 canvas, TextureCache textures) {
		if (modelType == 4) {
			if (modelIndex == -1)
				return null;
			NpcDefinition item = items.getDefinition(-1, modelIndex);
			return item.getRenderModel(flags, canvas, formatArg, frame, nextFrame, -4039, cycle, frameData, modifier);
		}
		if (modelType != 1 || modelIndex == -1)
			return null;
		int mergedFlags = flags;
		if (modifier != null)
			mergedFlags |= modifier.getModifierFlags(0, nextFrame, true, frame);
		long key = (long) canvas.cacheIndex << 32 | modelIndex;
		Model model = (Model) cache.get(key, 0);
		if (model == null || canvas.compareFlags(model.getFlags(), mergedFlags) != 0) {
			if (model != null)
				mergedFlags = canvas.mergeFlags(mergedFlags, model.getFlags());
			ModelData data = PropertyReader.loadArchive(items.archive, modelIndex, 0, 0);
			if (data == null)
				return null;
			model = canvas.createRenderer(data, mergedFlags, 0, 64, 768);
			cache.put(key, true, model);
		}
		if (modifier != null)
			model = modifier.applyModifier((byte) 0, model, nextFrame, cycle, mergedFlags, frame);
		return model;
	}

	// The sequence the component plays, which the toolkit draws its posed model with (or none).
	final void renderModel(Camera2 camera, Model model, int frameStamp, boolean dummy, Canvas2 canvas) {
		animation = animationId == -1 ? null : SoundSettings.modelCache.getEntry(animationId, (byte) 105);
	}

	/**
	 * Reads the NPCs that came into view from the NPC update packet: per NPC a 15-bit index (32767
	 * ends the list), the offset from the local player (5 bits each way, 8 in a large scene), a
	 * 3-bit facing, whether its update masks follow, whether its walk queue is cleared and its
	 * 14-bit type.
	 */
	static final void readAddedNpcs(boolean large, byte dummy) {
		PacketStreamBuffer in = Connection.inBuffer;
		int offsetBits = large ? 8 : 5;
		while (in.bitsRemaining(8, PacketSizeHolder.packetSize) >= 15) {
			int index = in.readBits(0, 15);
			if (index == 32767)
				break;
			NpcNode node = (NpcNode) SoundSettings.npcTable.get(0, index);
			if (node == null) {
				Npc npc = new Npc();
				npc.index = index;
				node = new NpcNode(npc);
				SoundSettings.npcTable.put(index, 0, node);
				ClientSettings.nodeArray[NpcCountHolder.npcCount++] = node;
			}
			Npc npc = node.npc;
			IndexHolder.indices[CountHolder2.listCount++] = index;
			npc.updateMarker = GameClock.cycle;
			int dx = in.readBits(0, offsetBits);
			int dy = in.readBits(0, offsetBits);
			if (dx >= 1 << offsetBits - 1)
				dx -= 1 << offsetBits;
			if (dy >= 1 << offsetBits - 1)
				dy -= 1 << offsetBits;
			int facing = in.readBits(0, 3);
			if (in.readBits(0, 1) == 1)
				FlagArrayHolder.flaggedNpcs[CountHolder3.flagCount++] = index;
			boolean clearQueue = in.readBits(0, 1) == 1;
			npc.clearEntity(Viewport.viewport.loadDefinition((byte) 114, in.readBits(0, 14)), 0);
			int size = npc.getSize(0);
			int tileX = GameClient.myPlayer.posX[0] + dx;
			int tileY = GameClient.myPlayer.posY[0] + dy;
			npc.z = GameClient.myPlayer.z;
			if (clearQueue || npc.waypointCount == 0) {
				npc.waypointCount = 0;
				npc.moveTo((byte) 0, tileX, (byte) 0, tileY);
				npc.fineX = tileX * 512 + size * 256;
				npc.fineY = tileY * 512 + size * 256;
			} else {
				npc.moveTo((byte) 1, tileX, (byte) 0, tileY);
			}
			npc.setOrientation(facing << 11, 0, false);
		}
		in.alignToByte(-83);
	}
}
