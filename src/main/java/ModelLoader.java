/**
 * Describes a model built from one or more archived model ids, with optional recolour and
 * retexture tables, all read from an opcode-terminated byte stream. decodeAll must run first to
 * fill modelIds, the five partIds slots and the colour and texture arrays. The isLoaded and
 * areAllLoaded checks report whether the archive holds the needed files. loadMultiModel and
 * loadCombined then fetch those models under the shared auxArchive lock, double the scale of
 * old-format ones, merge them and apply the replacement tables. A part slot of -1 means empty.
 */
final class ModelLoader  {

	private int[] modelIds;
	private int[] partIds = new int[] { -1, -1, -1, -1, -1 };
	private short[] colorFrom;
	private short[] colorTo;
	private short[] textureFrom;
	private short[] textureTo;
	static int checkCount;
	static int loadedCount;
	static int loadCount;
	static int multiCount;
	static float weightA;
	static float weightB;
	static int decodeCount;
	static int decodeFieldCount;

	static int zeroCounter;
	static int flagCounter;
	static {
		zeroCounter = 0x0;
		flagCounter = 0x0;
	}
	TextureCache textureCache;

	/*------------------------------------------------------------------*/
	/* Model loading methods */
	/*------------------------------------------------------------------*/

	/**
	 * Loads the combined model of the five part slots.
	 *
	 */
	final ModelData loadCombined(int check) {
		loadCount++;
		// Models are packed into the first modelCount slots, so gaps left by empty part ids are
		// closed up. For example, part ids {-1, 7, -1, 9, -1} give models[0] = 7, models[1] = 9
		// and modelCount = 2.
		ModelData[] models = new ModelData[5];
		int modelCount = 0;
		synchronized (textureCache.auxArchive) {
			for (int i = 0; i < 5; i++) {
				// ~x is zero only when x is -1, so this loads every slot that is not empty.
				if (~partIds[i] != 0) {
					models[modelCount++] = PropertyReader.loadArchive(textureCache.auxArchive, partIds[i], 0, 0);
				}
			}
			// A check of 22 or less drops textureCache while its archive is still locked, and
			// later calls on this instance then depend on a new cache being set.
			if (check <= 22) {
				textureCache = null;
			}
		}
		for (int i = 0; i < 5; i++) {
			// The null test is needed because slots at modelCount and beyond stay null. Models
			// whose formatVersion is below 13 are scaled by 2 before merging.
			if (models[i] != null && models[i].formatVersion < 13) {
				models[i].scale(2, (byte) 22);
			}
		}
		ModelData model = new ModelData(models, modelCount);
		if (colorTo != null) {
			// Colour pairs are applied in stream order on the merged model, so a later pair can
			// recolour a colour produced by an earlier one.
			for (int i = 0; i < colorTo.length; i++) {
				model.replaceColor(colorFrom[i], (byte) -62, colorTo[i]);
			}
		}
		if (textureTo != null) {
			for (int i = 0; i < textureTo.length; i++) {
				model.setTexture(textureFrom[i], textureTo[i], true);
			}
		}
		return model;
	}

	final boolean isLoaded(int start) {
		loadedCount++;
		if (modelIds == null) {
			return true;
		}
		// The loop does not stop at the first missing file, so isLoaded queries the archive for
		// every id from start onward.
		boolean loaded = true;
		synchronized (textureCache.auxArchive) {
			for (int i = start; i < modelIds.length; i++) {
				if (!textureCache.auxArchive.isLoaded((byte) 103, modelIds[i], 0)) {
					loaded = false;
				}
			}
		}
		return loaded;
	}

	/*------------------------------------------------------------------*/
	/* Resource methods */
	/*------------------------------------------------------------------*/

	/**
	 * Decodes opcodes from the buffer until the terminating zero.
	 *
	 */
	final void decodeAll(boolean check, StreamBuffer buf) {
		if (!check) {
			while (true) {
				// Opcode 0 ends the block. Opcodes that decodeFieldValue does not know consume no
				// bytes, so the next byte is read as a new opcode.
				int opcode = buf.readUnsignedByte((byte) -82);
				if (opcode == 0) {
					break;
				}
				decodeFieldValue(buf, opcode, 104);
			}
			decodeCount++;
		}
	}

	final ModelData loadMultiModel(boolean check) {
		multiCount++;
		if (modelIds == null) {
			return null;
		}
		ModelData[] models = new ModelData[modelIds.length];
		synchronized (textureCache.auxArchive) {
			for (int i = 0; i < modelIds.length; i++) {
				models[i] = PropertyReader.loadArchive(textureCache.auxArchive, modelIds[i], 0, 0);
			}
		}
		for (int i = 0; i < modelIds.length; i++) {
			if (models[i].formatVersion < 13) {
				models[i].scale(2, (byte) 69);
			}
		}
		// A true check decodes opcode 65 from a null buffer.
		if (check) {
			decodeFieldValue(null, 65, -76);
		}
		ModelData model;
		// With a single id, the loaded model itself is recoloured and returned, rather than being
		// wrapped in a new ModelData.
		if (models.length == 1) {
			model = models[0];
		} else {
			model = new ModelData(models, models.length);
		}
		if (model == null) {
			return null;
		}
		if (colorTo != null) {
			for (int i = 0; i < colorTo.length; i++) {
				model.replaceColor(colorFrom[i], (byte) -62, colorTo[i]);
			}
		}
		if (textureTo != null) {
			for (int i = 0; i < textureTo.length; i++) {
				model.setTexture(textureFrom[i], textureTo[i], true);
			}
		}
		return model;
	}

	final boolean areAllLoaded(int check) {
		checkCount++;
		// A check of -106 or higher overwrites the static flagCounter with -42.
		if (check >= -106) {
			flagCounter = -42;
		}
		boolean loaded = true;
		synchronized (textureCache.auxArchive) {
			// Only non-empty part slots are checked, so with no parts set the result is true.
			for (int i = 0; i < 5; i++) {
				if (partIds[i] != -1) {
					if (!textureCache.auxArchive.isLoaded((byte) 76, partIds[i], 0)) {
						loaded = false;
					}
				}
			}
		}
		return loaded;
	}

	/*------------------------------------------------------------------*/
	/* Decode methods */
	/*------------------------------------------------------------------*/

	private final void decodeFieldValue(StreamBuffer buf, int opcode, int guard) {
		decodeFieldCount++;
		if (opcode == 1) {
			// Opcode 1 reads one byte and discards it, which keeps the stream aligned.
			buf.readUnsignedByte((byte) -93);
		} else if (opcode == 2) {
			int count = buf.readUnsignedByte((byte) -104);
			modelIds = new int[count];
			for (int i = 0; count > i; i++) {
				modelIds[i] = buf.readUnsignedShort((byte) -116);
			}
		} else if (opcode == 3) {
			// opcode without data
		} else if (opcode == 40) {
			int count = buf.readUnsignedByte((byte) -114);
			colorFrom = new short[count];
			colorTo = new short[count];
			for (int i = 0; i < count; i++) {
				// In the stream, each pair gives the replacement first and then the colour to be
				// replaced, so colorTo[i] is read before colorFrom[i]. Opcode 41 uses the same
				// order for textures.
				colorTo[i] = (short)buf.readUnsignedShort((byte) -119);
				colorFrom[i] = (short)buf.readUnsignedShort((byte) -116);
			}
		} else if (opcode == 41) {
			int count = buf.readUnsignedByte((byte) -72);
			textureFrom = new short[count];
			textureTo = new short[count];
			for (int i = 0; count > i; i++) {
				textureTo[i] = (short)buf.readUnsignedShort((byte) -113);
				textureFrom[i] = (short)buf.readUnsignedShort((byte) -115);
			}
		} else if (opcode >= 60 && opcode < 70) {
			// The slot is opcode - 60, so opcode 62 sets partIds[2]. Each id is an unsigned short,
			// and 65535 is kept as is rather than mapped to -1.
			partIds[opcode - 60] = buf.readUnsignedShort((byte) -114);
		}
		int check = -22 % ((guard + 23) / 47);
	}

	public ModelLoader() {
	}

}
