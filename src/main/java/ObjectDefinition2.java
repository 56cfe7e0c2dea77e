/**
 * Holds one definition decoded from a byte stream of opcodes, and answers lookups against it.
 * readOpcodes reads opcode bytes until a zero and hands each one to decodeOpcode, which reads that
 * opcode's payload into fields. After decoding, computeBounds turns the point list into a bounding
 * box, meetsVarpConditions tests varp values against two stored ranges, and the param getters read
 * the keyed table. getSprite and getAltSprite load sprites through definitionCache and keep the
 * built drawables in its secondary cache. The static counters only count calls to the matching
 * methods.
 */
final class ObjectDefinition2 {
	static int conditionCalls;
	private int conditionVarpIdA;
	private int primaryVarpId;
	static int boundsCalls;
	private int conditionMaxA;
	boolean solid;
	static int stringParamCalls;
	boolean visible;
	boolean shadowed;
	private int secondaryVarpId;
	private int primaryMin;
	int textColour;
	int id;
	/**
	 * Filled only by opcode 249; stays null when that opcode never appears, and both param getters
	 * then return their default.
	 */
	private NodeHashTable params;
	private int conditionMinA;
	int lineColour;
	int mapIconId = -1;
	static int spriteCalls;
	int spriteId;
	boolean contoured;
	static int cp1252Calls;
	static int intParamCalls;
	int category;
	static int readOpcodesCalls;
	int fillColour;
	String name;
	private int conditionVarpIdB;
	int boundsMaxX;
	int clipType;
	int clipDepth;
	private int primaryMax;
	int boundsMaxY;
	/**
	 * Interleaved x,y pairs: entry 2k is the x and entry 2k+1 is the y of point k.
	 */
	int[] boundsPoints;
	private int altSpriteId;
	int fontSize;
	static IncommingOpcode opcodeA;
	static int altSpriteCalls;
	int boundsMinY;
	int boundsMinX;
	static IncommingOpcode opcodeB;
	static int decodeCalls;
	String description;
	String[] actions;
	int secondarySpriteId;
	/**
	 * Supplies secondaryIndex to load sprite files from and secondaryCache to keep built drawables
	 * in.
	 */
	DefinitionCache definitionCache;
	static IncommingOpcode opcodeC;
	static MapRegionValidator regionValidator;
	static boolean flagStatic;
	static OutgoingOpcode outgoingOpcode;
	static int defaultColor;
	static IncommingOpcode glyphInfo;

	static {
		opcodeA = new IncommingOpcode(81, 2);
		opcodeB = new IncommingOpcode(88, 3);
		opcodeC = new IncommingOpcode(18, -1);
		regionValidator = new MapRegionValidator(7, 0, 1, 1);
		flagStatic = false;
		defaultColor = 16777215;
		outgoingOpcode = new OutgoingOpcode(42, 3);
		glyphInfo = new IncommingOpcode(7, 14);
	}

	/**
	 * Opcodes 3, 5, 8, 17, 18 and 20 are handled in the else branches of the != tests below. An
	 * opcode not listed reads no payload, so the next byte is read as a new opcode.
	 */
	private final void decodeOpcode(byte check, int opcode, StreamBuffer stream) {
		int fake = -2 / ((-47 - check) / 37);
		decodeCalls++;
		if (opcode == 1) {
			spriteId = stream.readUnsignedShort((byte) -117);
		} else if (opcode == 2) {
			secondarySpriteId = stream.readUnsignedShort((byte) -125);
		} else if (opcode != 3) {
			if (opcode == 4) {
				textColour = stream.readSmart(120);
			} else if (opcode != 5) {
				if (opcode == 6) {
					fontSize = stream.readUnsignedByte((byte) -101);
				} else if (opcode == 7) {
					// Bit value 2 turns contoured on and a clear bit value 1 turns shadowed off.
					// For example, flags 3 sets contoured and leaves shadowed true.
					int flags = stream.readUnsignedByte((byte) -107);
					if ((flags & 0x2) == 2) {
						contoured = true;
					}

					if ((flags & 0x1) == 0) {
						shadowed = false;
					}
				} else if (opcode != 8) {
					if (opcode == 9) {
						primaryVarpId = stream.readUnsignedShort((byte) -116);
						// 65535 is the unsigned-short marker for "no varp" and is stored as -1,
						// which meetsVarpConditions tests for.
						if (primaryVarpId == 65535) {
							primaryVarpId = -1;
						}

						secondaryVarpId = stream.readUnsignedShort((byte) -118);
						if (secondaryVarpId == 65535) {
							secondaryVarpId = -1;
						}

						primaryMin = stream.readInt(-103);
						primaryMax = stream.readInt(-115);
					} else if (opcode >= 10 && opcode <= 14) {
						// Opcodes 10 to 14 fill action slots 0 to 4; for example, opcode 12 writes
						// actions[2] in the five-slot array made by the constructor.
						actions[opcode - 10] = stream.readString(false);
					} else if (opcode == 15) {
						int pointCount = stream.readUnsignedByte((byte) -128);
						// A count of n points gives 2n signed shorts; for example, 3 points read 6
						// values.
						boundsPoints = new int[pointCount * 2];

						for (int i = 0; pointCount * 2 > i; i++) {
							boundsPoints[i] = stream.readShort(2);
						}

						fillColour = stream.readInt(-120);
						lineColour = stream.readInt(-118);
					} else if (opcode == 16) {
						solid = false;
					} else if (opcode != 17) {
						if (opcode != 18) {
							if (opcode == 19) {
								category = stream.readUnsignedShort((byte) -118);
							} else if (opcode != 20) {
								if (opcode == 21) {
									clipType = stream.readInt(-76);
								} else if (opcode == 22) {
									clipDepth = stream.readInt(-113);
								} else if (opcode == 249) {
									int paramCount = stream.readUnsignedByte((byte) -125);
									// The table is sized from the first opcode 249's count only; a
									// later 249 adds to the same table.
									if (params == null) {
										int tableSize = NumberUtil.hashCapacity((byte) -122, paramCount);
										params = new NodeHashTable(tableSize);
									}

									// each param is either a string or an int, keyed by a smart value
									for (int i = 0; paramCount > i; i++) {
										// A type byte of 1 means a string value; any other value
										// means an int.
										int typeFlag = stream.readUnsignedByte((byte) -75) == 1 ? 1 : 0;
										int key = stream.readSmart(124);
										GameObjectBase param;
										if (typeFlag != 0) {
											param = new StringNode(stream.readString(false));
										} else {
											param = new IntValueNode(stream.readInt(-85));
										}

										params.put(key, 104, param);
									}
								}
							} else {
								conditionVarpIdA = stream.readUnsignedShort((byte) -126);
								if (conditionVarpIdA == 65535) {
									conditionVarpIdA = -1;
								}

								conditionVarpIdB = stream.readUnsignedShort((byte) -127);
								if (conditionVarpIdB == 65535) {
									conditionVarpIdB = -1;
								}

								conditionMinA = stream.readInt(-105);
								conditionMaxA = stream.readInt(-128);
							}
						} else {
							altSpriteId = stream.readUnsignedShort((byte) -117);
						}
					} else {
						description = stream.readString(false);
					}
				} else {
					visible = stream.readUnsignedByte((byte) -79) == 1;
				}
			} else {
				mapIconId = stream.readSmart(124);
			}
		} else {
			name = stream.readString(false);
		}
	}

	/**
	 * In each pair, the secondary varp is read when set; otherwise the primary varp is read. If
	 * neither varp of the first pair is set, the result is true without testing the second pair.
	 * The same holds for the second pair. Writing ~x != 0 means x != -1. Both ranges are
	 * inclusive; for example, min 0, max 5 and value 5 passes.
	 */
	final boolean meetsVarpConditions(byte check, VarpDecoder varpDecoder) {
		conditionCalls++;
		int valA;
		if (~secondaryVarpId != 0) {
			valA = varpDecoder.getVarpValue(0, secondaryVarpId);
		} else {
			if (~primaryVarpId == 0) {
				return true;
			}

			valA = varpDecoder.getVarpValueByIndex(primaryVarpId, -112);
		}

		if (primaryMin <= valA && primaryMax >= valA) {
			int valB;
			if (conditionVarpIdB != -1) {
				valB = varpDecoder.getVarpValue(0, conditionVarpIdB);
			} else {
				if (~conditionVarpIdA == 0) {
					return true;
				}

				valB = varpDecoder.getVarpValueByIndex(conditionVarpIdA, -124);
			}

			if (conditionMinA <= valB && valB <= conditionMaxA) {
				int fake = 46 % ((check - 33) / 51);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Masks the byte to 0..255. Zero throws. Values 128..159 go through the table, with a zero
	 * entry becoming '?'. Every other value is returned unchanged as a char.
	 */
	static final char cp1252ToChar(byte code, int check) {
		if (check != -161) {
			outgoingOpcode = null;
		}

		cp1252Calls++;
		int value = 255 & code;
		if (value == 0) {
			throw new IllegalArgumentException("Non cp1252 character 0x" + Integer.toString(value, 16) + " provided");
		} else {
			if (value >= 128 && value < 160) {
				char mapped = Cp1252Table.charTable[value - 128];
				if (mapped == 0) {
					mapped = '?';
				}

				value = mapped;
			}

			return (char) value;
		}
	}

	final DrawableSprite getSprite(Canvas2 canvas, boolean secondary, byte check) {
		spriteCalls++;
		int id = secondary ? secondarySpriteId : spriteId;
		int fake = -68 % ((check - 51) / 34);
		// cache key combines the canvas index (top bits) with the sprite id
		int hash = canvas.cacheIndex << 29 | id;
		DrawableSprite drawable = (DrawableSprite) definitionCache.secondaryCache.get(hash, -43);
		if (drawable != null) {
			return drawable;
		} else if (!definitionCache.secondaryIndex.isFileReady((byte) 123, id)) {
			return null;
		} else {
			Sprite sprite = Sprite.loadFrame(definitionCache.secondaryIndex, id, 0);
			// A failed load also returns null without caching.
			if (sprite != null) {
				drawable = canvas.createDrawable(sprite, true);
				definitionCache.secondaryCache.put(hash, true, drawable);
			}

			return drawable;
		}
	}

	/**
	 * The terminating zero is consumed. readOpcodesCalls counts only finished reads.
	 */
	final void readOpcodes(int check, StreamBuffer stream) {
		if (check != -11) {
			secondaryVarpId = 60;
		}

		while (true) {
			int opcode = stream.readUnsignedByte((byte) -113);
			if (opcode == 0) {
				readOpcodesCalls++;
				return;
			}

			decodeOpcode((byte) -102, opcode, stream);
		}
	}

	/**
	 * Nulls the static opcode descriptors. Called with false, it runs once more with true; the
	 * counters, flagStatic and defaultColor are left unchanged.
	 */
	public static void releaseStatics(boolean init) {
		glyphInfo = null;
		opcodeC = null;
		opcodeA = null;
		regionValidator = null;
		outgoingOpcode = null;
		opcodeB = null;
		if (!init) {
			releaseStatics(true);
		}

	}

	/**
	 * Works only when mode is above 74. The constructor starts the minimums at Integer.MAX_VALUE
	 * and the maximums at Integer.MIN_VALUE, so the first point sets all four. A second call
	 * widens the box rather than resetting it. For example, points (3,-2) and (1,4) give minX 1,
	 * maxX 3, minY -2 and maxY 4. With no points, the bounds stay at their extremes.
	 */
	final void computeBounds(byte mode) {
		if (mode > 74) {
			if (boundsPoints != null) {
				for (int i = 0; i < boundsPoints.length; i += 2) {
					if (boundsPoints[i] < boundsMinX) {
						boundsMinX = boundsPoints[i];
					}
					if (boundsPoints[i] > boundsMaxX) {
						boundsMaxX = boundsPoints[i];
					}

					if (boundsMinY > boundsPoints[1 + i]) {
						boundsMinY = boundsPoints[i - -1];
					}
					if (boundsMaxY < boundsPoints[1 + i]) {
						boundsMaxY = boundsPoints[i - -1];
					}
				}
			}

			boundsCalls++;
		}
	}

	final String getStringParam(String defaultText, byte check, int key) {
		stringParamCalls++;
		if (params == null) {
			return defaultText;
		} else {
			if (check < 110) {
				readOpcodes(-126, null);
			}

			// The key must hold a string param; a key stored as an int param fails this cast.
			StringNode param = (StringNode) params.get(59, key);
			if (param == null) {
				return defaultText;
			} else {
				return param.value;
			}
		}
	}

	final DrawableSprite getAltSprite(Canvas2 canvas, byte check) {
		altSpriteCalls++;
		// Bit 17 (131072) lies above any unsigned-short id, so alt-sprite keys never match
		// getSprite keys for the same id.
		int hash = altSpriteId | 131072 | canvas.cacheIndex << 29;
		DrawableSprite drawable = (DrawableSprite) definitionCache.secondaryCache.get(hash, -87);
		if (drawable != null) {
			return drawable;
		} else {
			definitionCache.secondaryIndex.isFileReady((byte) 126, altSpriteId);
			Sprite sprite = Sprite.loadFrame(definitionCache.secondaryIndex, altSpriteId, 0);
			if (sprite != null) {
				drawable = canvas.createDrawable(sprite, true);
				definitionCache.secondaryCache.put(canvas.cacheIndex << 29 | (131072 | altSpriteId), true, drawable);
			}

			// The drawable is cached either way, but it is returned only when check is below -123.
			if (check >= -123) {
				return null;
			}

			return drawable;
		}
	}

	final int getIntParam(int defaultValue, int key, byte check) {
		intParamCalls++;
		if (params == null) {
			return defaultValue;
		} else {
			// The key must hold an int param; a key stored as a string param fails this cast.
			IntValueNode param = (IntValueNode) params.get(66, key);
			if (check != 72) {
				getIntParam(88, 73, (byte) 72);
			}
			if (param == null) {
				return defaultValue;
			} else {
				return param.value;
			}
		}
	}

	/**
	 * -1 marks every unset sprite, varp and category. The extreme bounds let computeBounds take
	 * the first point as the initial box. There are five action slots for opcodes 10 to 14.
	 */
	public ObjectDefinition2() {
		solid = true;
		visible = true;
		secondaryVarpId = -1;
		category = -1;
		primaryVarpId = -1;
		spriteId = -1;
		boundsMaxX = Integer.MIN_VALUE;
		altSpriteId = -1;
		boundsMaxY = Integer.MIN_VALUE;
		conditionVarpIdB = -1;
		conditionVarpIdA = -1;
		fontSize = 0;
		boundsMinX = 2147483647;
		boundsMinY = 2147483647;
		contoured = false;
		actions = new String[5];
		shadowed = true;
		secondarySpriteId = -1;
	}
}
