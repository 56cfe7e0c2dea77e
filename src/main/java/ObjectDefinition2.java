/**
 * Object definition filled from an opcode stream. Ids use -1 for "none", and the model cache is
 * shared through definitionCache.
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
	int scale;
	int heightOffset;
	private NodeHashTable params;
	private int conditionMinA;
	int offsetY;
	int mapIconId = -1;
	static int modelCalls;
	int modelIdPrimary;
	boolean contoured;
	static int cp1252Calls;
	static int intParamCalls;
	int category;
	static int readOpcodesCalls;
	int offsetX;
	String name;
	private int conditionVarpIdB;
	int boundsMaxX;
	int clipType;
	int clipDepth;
	private int primaryMax;
	int boundsMaxY;
	int[] boundsPoints;
	private int modelIdAlt;
	int rotation;
	static IncommingOpcode opcodeA;
	static int modelAltCalls;
	int boundsMinY;
	int boundsMinX;
	static IncommingOpcode opcodeB;
	static int decodeCalls;
	String description;
	String[] actions;
	int modelIdSecondary;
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

	private final void decodeOpcode(byte fakeByte, int arg0, StreamBuffer stream) {
		int fake = -2 / ((-47 - fakeByte) / 37);
		decodeCalls++;
		if (arg0 == 1) {
			modelIdPrimary = stream.readUnsignedShort((byte) -117);
		} else if (arg0 == 2) {
			modelIdSecondary = stream.readUnsignedShort((byte) -125);
		} else if (arg0 != 3) {
			if (arg0 == 4) {
				scale = stream.readSmart(120);
			} else if (arg0 != 5) {
				if (arg0 == 6) {
					rotation = stream.readUnsignedByte((byte) -101);
				} else if (arg0 == 7) {
					int flags = stream.readUnsignedByte((byte) -107);
					// Bit 0x2 turns contouring on. A clear bit 0x1 turns shadows off. Either bit
					// can only move its field away from the constructor default.
					if ((flags & 0x2) == 2) {
						contoured = true;
					}

					if ((flags & 0x1) == 0) {
						shadowed = false;
					}
				} else if (arg0 != 8) {
					if (arg0 == 9) {
						primaryVarpId = stream.readUnsignedShort((byte) -116);
						// 65535 is the unsigned-short form of "no varp" and becomes -1, the value
						// the condition check tests for.
						if (primaryVarpId == 65535) {
							primaryVarpId = -1;
						}

						secondaryVarpId = stream.readUnsignedShort((byte) -118);
						if (secondaryVarpId == 65535) {
							secondaryVarpId = -1;
						}

						primaryMin = stream.readInt(-103);
						primaryMax = stream.readInt(-115);
					} else if (arg0 >= 10 && arg0 <= 14) {
						// Opcodes 10 to 14 fill action slots 0 to 4, so the fixed five-slot array
						// is enough.
						actions[arg0 - 10] = stream.readString(false);
					} else if (arg0 == 15) {
						int pointCount = stream.readUnsignedByte((byte) -128);
						// Points are x,y pairs of signed shorts. A count byte of 255 gives 510
						// values.
						boundsPoints = new int[pointCount * 2];

						for (int i = 0; pointCount * 2 > i; i++) {
							boundsPoints[i] = stream.readShort(2);
						}

						offsetX = stream.readInt(-120);
						offsetY = stream.readInt(-118);
					} else if (arg0 == 16) {
						solid = false;
					} else if (arg0 != 17) {
						if (arg0 != 18) {
							if (arg0 == 19) {
								category = stream.readUnsignedShort((byte) -118);
							} else if (arg0 != 20) {
								if (arg0 == 21) {
									clipType = stream.readInt(-76);
								} else if (arg0 == 22) {
									clipDepth = stream.readInt(-113);
								} else if (arg0 == 249) {
									int paramCount = stream.readUnsignedByte((byte) -125);
									// The table is sized only by the first 249 block. Later blocks
									// add to the same table.
									if (params == null) {
										int tableSize = NumberUtil.hashCapacity((byte) -122, paramCount);
										params = new NodeHashTable(tableSize);
									}

									// each param is either a string or an int, keyed by a smart value
									for (int i = 0; paramCount > i; i++) {
										// A type byte of 1 marks a string value. Any other byte is
										// read as a 4-byte int.
										int value = stream.readUnsignedByte((byte) -75) == 1 ? 1 : 0;
										int key = stream.readSmart(124);
										GameObjectBase game;
										if (value != 0) {
											game = new StringNode(stream.readString(false));
										} else {
											game = new IntValueNode(stream.readInt(-85));
										}

										params.put(key, 104, game);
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
							modelIdAlt = stream.readUnsignedShort((byte) -117);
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
	 * The secondary varp takes precedence over the primary. If neither is set, the check passes
	 * without reading any range. It also passes when the first range matches and no second varp is
	 * set.
	 */
	final boolean meetsVarpConditions(byte arg0, VarpDecoder varpDecoder) {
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

		// Both bounds are inclusive. For example, min 2 and max 2 accepts only the value 2.
		if (primaryMin <= valA && primaryMax >= valA) {
			int zero = 0;
			int valB;
			if (conditionVarpIdB != -1) {
				valB = varpDecoder.getVarpValue(zero, conditionVarpIdB);
			} else {
				if (~conditionVarpIdA == 0) {
					return true;
				}

				valB = varpDecoder.getVarpValueByIndex(conditionVarpIdA, -124);
			}

			if (conditionMinA <= valB && valB <= conditionMaxA) {
				int fake = 46 % ((arg0 - 33) / 51);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Byte 0 is rejected. Bytes 0x80 to 0x9F go through the table, and empty entries become '?'.
	 * Every other byte keeps its numeric value as the char.
	 */
	static final char cp1252ToChar(byte arg0, int arg1) {
		if (arg1 != -161) {
			// Any argument other than -161 clears the shared outgoingOpcode.
			outgoingOpcode = null;
		}

		cp1252Calls++;
		int value = 255 & arg0;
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

	final DrawableSprite getModel(Canvas2 canvas, boolean secondary, byte delta) {
		modelCalls++;
		int mdlId = secondary ? modelIdSecondary : modelIdPrimary;
		int fake = -68 % ((delta - 51) / 34);
		// cache key combines the canvas index (top bits) with the model id
		int hash = canvas.cacheIndex << 29 | mdlId;
		DrawableSprite drawable = (DrawableSprite) definitionCache.secondaryCache.get(hash, -43);
		if (drawable != null) {
			return drawable;
		} else if (!definitionCache.secondaryIndex.isFileReady((byte) 123, mdlId)) {
			// Null means the file is not loaded yet. Nothing is cached, so a later call tries
			// again.
			return null;
		} else {
			Sprite sprite = Sprite.loadFrame(definitionCache.secondaryIndex, mdlId, 0);
			// A failed load is not cached and is retried on the next call.
			if (sprite != null) {
				drawable = canvas.createDrawable(sprite, true);
				definitionCache.secondaryCache.put(hash, true, drawable);
			}

			return drawable;
		}
	}

	/**
	 * Opcode 0 ends the definition. Every other value is decoded in order, so the stream must be
	 * positioned at the first opcode.
	 */
	final void readOpcodes(int arg0, StreamBuffer stream) {
		// Any argument other than -11 sets secondaryVarpId to 60 before decoding.
		if (arg0 != -11) {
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
	 * Only runs when mode exceeds 74. Results merge into the existing bounds, which are not reset
	 * between calls.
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

	final String getStringParam(String defaultText, byte arg1, int key) {
		stringParamCalls++;
		if (params == null) {
			return defaultText;
		} else {
			if (arg1 < 110) {
				readOpcodes(-126, null);
			}

			// The cast expects a string param under this key. An int param stored here throws
			// ClassCastException.
			StringNode param = (StringNode) params.get(59, key);
			if (param == null) {
				return defaultText;
			} else {
				return param.value;
			}
		}
	}

	final DrawableSprite getModelAlt(Canvas2 canvas, byte arg1) {
		modelAltCalls++;
		// Bit 131072 keeps alternate ids apart from primary ids in the same cache while ids stay
		// below 131072.
		int hash = modelIdAlt | 131072 | canvas.cacheIndex << 29;
		DrawableSprite drawable = (DrawableSprite) definitionCache.secondaryCache.get(hash, -87);
		if (drawable != null) {
			return drawable;
		} else {
			definitionCache.secondaryIndex.isFileReady((byte) 126, modelIdAlt);
			Sprite sprite = Sprite.loadFrame(definitionCache.secondaryIndex, modelIdAlt, 0);
			if (sprite != null) {
				drawable = canvas.createDrawable(sprite, true);
				definitionCache.secondaryCache.put(canvas.cacheIndex << 29 | (131072 | modelIdAlt), true, drawable);
			}

			// The drawable is cached either way, but it is returned only when arg1 is below -123.
			if (arg1 >= -123) {
				return null;
			}

			return drawable;
		}
	}

	final int getIntParam(int arg0, int key, byte arg2) {
		intParamCalls++;
		if (params == null) {
			return arg0;
		} else {
			IntValueNode param = (IntValueNode) params.get(66, key);
			if (arg2 != 72) {
				getIntParam(88, 73, (byte) 72);
			}
			if (param == null) {
				return arg0;
			} else {
				return param.value;
			}
		}
	}

	public ObjectDefinition2() {
		solid = true;
		visible = true;
		secondaryVarpId = -1;
		category = -1;
		primaryVarpId = -1;
		modelIdPrimary = -1;
		// The bounds start at the opposite extremes so that the points passed to computeBounds can
		// replace them.
		boundsMaxX = Integer.MIN_VALUE;
		modelIdAlt = -1;
		boundsMaxY = Integer.MIN_VALUE;
		conditionVarpIdB = -1;
		conditionVarpIdA = -1;
		rotation = 0;
		boundsMinX = 2147483647;
		boundsMinY = 2147483647;
		contoured = false;
		actions = new String[5];
		shadowed = true;
		modelIdSecondary = -1;
	}
}
