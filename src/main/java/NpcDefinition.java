/*
 * Holds one definition decoded from an opcode stream and builds models and icon pixels from it.
 * readDefinitionData passes each opcode to decodeOpcode until opcode 0, which fills model ids,
 * offsets, recolour and retexture tables, the morph table and params. getTransformed and
 * getRenderModel can swap in a morph target chosen by amount. getRenderModel keeps renderers in
 * definitionLoader.modelCache under a lock, keyed by cacheKey and the canvas index. buildWornModel
 * and buildHeadModel merge up to three or two archive parts, and renderIconPixels renders a 36x32
 * icon with outlines and an amount label.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

final class NpcDefinition {
	/**
	 * Per-axis scale where 128 means unscaled, set by opcode 110. The default of 128 makes
	 * getRenderModel and renderIconPixels skip scaling.
	 */
	private int scaleX;
	int maleModel;
	/**
	 * Signed 16-bit value: opcode 7 maps unsigned reads above 32767 to negatives, so 65535 becomes
	 * -1.
	 */
	int offsetX;
	int headIconIndex;
	static int pingCounterCallCount;
	static int copyBodyFromCallCount;
	int spotAnimationId;
	static int renderIconPixelsCallCount;
	int altSpotAnimation;
	static int decodeOpcodeCallCount;
	int headIconGroup;
	String name;
	int[] iconIds;
	private int femaleModel2;
	/**
	 * Defaults to 2000 and sets the camera distance in renderIconPixels.
	 */
	int modelHeight;
	private int tintOffsetZ;
	private int femaleModel3;
	/**
	 * Set by opcode 114 as a signed byte times 5. It is added to 850 for cached renderers and to
	 * 768 for icons.
	 */
	private int heightOffset = 0;
	int minimapMarkerFlag;
	int[] extraModelIds;
	int cursorId;
	int brightness = 0;
	int rotation;
	/**
	 * Indexed in parallel with morphIds by opcode minus 100. A value of 0 leaves that slot out of
	 * morph selection.
	 */
	int[] morphThresholds;
	private int altTintZ;
	static int fillInnerEdgeCallCount;
	static int hasFlagMaskCallCount;
	private int maleModel2;
	private int maleHeadModel2;
	static int copyVisualsFromCallCount;
	static int areWornModelsLoadedCallCount;
	static int formatAmountTagCallCount;
	private int maleHeadModel;
	int overlayType;
	int shadowFlag;
	/**
	 * Filled by opcode 40 together with recolorTo using the same count, so both arrays have equal
	 * length. Unsigned shorts above 32767 become negative after the cast to short.
	 */
	private short[] recolorFrom;
	/**
	 * Signed byte from opcode 113, added to 64 when a renderer is created. getIntParam overwrites
	 * it with 120 when its check is at least -86.
	 */
	private int shadowOffset;
	static int buildHeadModelCallCount;
	int[] morphIds;
	static int sleepCallCount;
	int ambientLightLevel;
	boolean clickable;
	/**
	 * ORed with canvas.cacheIndex shifted left by 29 to form the modelCache key, so one definition
	 * can hold a separate entry per canvas.
	 */
	int cacheKey;
	private int tintOffsetY;
	private int femaleHeadModel;
	static int lastFrameMarker;
	int headModelShort;
	static int getStringParamCallCount;
	private int altTintY;
	static int paintLetterboxCallCount;
	/**
	 * Built by opcode 249. String values are StringNode and int values are IntValueNode, keyed by
	 * a 24-bit id.
	 */
	NodeHashTable params;
	int value;
	int spotAnimationAltId;
	String[] actions;
	int minimapIconId;
	int pitch;
	static int getRenderModelCallCount;
	private int maleModel3;
	private int scaleZ;
	private int modelId;
	static int readDefinitionDataCallCount;
	int fadeDuration;
	static int areHeadModelsLoadedCallCount;
	String[] options;
	static int buildWornModelCallCount;
	int femaleModel;
	private short[] retextureFrom;
	static int getIntParamCallCount;
	private int femaleHeadModel2;
	int offsetZ;
	private short[] recolorTo;
	private int tintOffsetX;
	int yaw;
	static ToneEnvelope[] envelopes;
	static int getTransformedCallCount;
	ObjectDefinitionLoader definitionLoader;
	private int altTintX;
	static int expandOutlineCallCount;
	int secondarySpotAnimation;
	/**
	 * Filled by opcode 42. Entry k, masked to 0..255, indexes ColorLookup.palette and then takes
	 * the place of recolorTo[k] in getRenderModel and renderIconPixels.
	 */
	private byte[] recolorIndices;
	boolean members;
	private int scaleY;
	private short[] retextureTo;

	/**
	 * Geometry, colours and textures come from src. name, value and members come
	 * from other, and shadowFlag is forced to 1. The arrays are shared by reference, not copied.
	 */
	final void copyVisualsFrom(int seed, NpcDefinition src, NpcDefinition other) {
		offsetZ = src.offsetZ ;
		rotation = src.rotation ;
		modelHeight = src.modelHeight ;
		recolorFrom = src.recolorFrom ;
		// A shadowFlag of 1 lets renderIconPixels draw the amount label in mode 2 even when amount
		// is 1.
		shadowFlag = 1 ;
		offsetX = src.offsetX ;
		retextureFrom = src.retextureFrom ;
		copyVisualsFromCallCount++;
		recolorIndices = src.recolorIndices ;
		recolorTo = src.recolorTo ;
		pitch = src.pitch ;
		int unused = 14 / ((seed - -13) / 59);
		name = other.name ;
		value = other.value ;
		yaw = src.yaw ;
		members = other.members ;
		modelId = src.modelId ;
		retextureTo = src.retextureTo ;
	}

	/**
	 * Picks the male or female part ids and returns null when the first id is -1. It then loads
	 * the first part, merges in the second and third parts when present, and applies offsets,
	 * recolours and retextures. A seed of 58 or less also builds the male head model and discards
	 * it.
	 */
	final ModelData buildWornModel(int seed, boolean female) {
		buildWornModelCallCount++;
		int maleModel = this.maleModel ;
		int maleModel2 = this.maleModel2 ;
		if(seed <= 58) {
			buildHeadModel(-107, false);
		}
		int maleModel3 = this.maleModel3 ;
		if(female) {
			maleModel2 = femaleModel2 ;
			maleModel3 = femaleModel3 ;
			maleModel = femaleModel ;
		}
		if(maleModel == -1) {
			return null;
		} else {
			ModelData model = PropertyReader.loadArchive(definitionLoader.archive, maleModel, 0, 0);
			// Parts in a format older than 13 are scaled by 2 before they are merged, so all parts
			// share one unit size.
			if(model.formatVersion < 13) {
				model.scale(2, (byte) 115);
			}
			// ~maleModel2 != 0 is the same test as maleModel2 != -1.
			if(~maleModel2 != 0) {
				ModelData base = PropertyReader.loadArchive(definitionLoader.archive, maleModel2, 0, 0);
				if(base.formatVersion < 13) {
					base.scale(2, (byte) 35);
				}
				// maleModel3 is only used when maleModel2 is present. A third part without a
				// second part is ignored.
				if(maleModel3 == -1) {
					ModelData[] parts = {model, base};
					model = new ModelData(parts, 2);
				} else {
					ModelData extra = PropertyReader.loadArchive(definitionLoader.archive, maleModel3, 0, 0);
					if(extra.formatVersion < 13) {
						extra.scale(2, (byte) 28);
					}
					ModelData[] parts = {model, base, extra};
					model = new ModelData(parts, 3);
				}
			}
			if(model == null) {
				return null;
			} else {
				// translate takes Y first, then X, then Z. Male models use the opcode 125
				// offsets and female models use the opcode 126 offsets.
				if(!female && (tintOffsetX != 0 || tintOffsetY != 0 || tintOffsetZ != 0)) {
					model.translate(tintOffsetY, (byte) 77, tintOffsetX, tintOffsetZ);
				}
				if(female && (altTintX != 0 || altTintY != 0 || altTintZ != 0)) {
					model.translate(altTintY, (byte) 50, altTintX, altTintZ);
				}
				// Applies only recolorTo. recolorIndices overrides are not applied here, unlike in
				// getRenderModel.
				if(recolorFrom != null) {
					for(int i = 0; recolorFrom.length > i; i++) {
						model.replaceColor(recolorTo[i], (byte) -62, recolorFrom[i]);
					}
				}
				if(retextureFrom != null) {
					for(int i = 0; i < retextureFrom.length; i++) {
						model.setTexture(retextureTo[i], retextureFrom[i],true);
					}
				}
				return model;
			}
		}
	}

	/**
	 * Resolves a morph first, then returns a cached renderer or builds one from modelId with the
	 * definition's scale, recolour, retexture and frameData palettes. If a modifier is given, it
	 * is applied to the result. The returned renderer carries the caller's flags, while the cache
	 * keeps the merged flags.
	 */
	final Model getRenderModel(int flags, Canvas2 canvas,int amount, int frame, int nextFrame, int salt, int cycle, FrameData frameData, ModelModifier modifier) {
		getRenderModelCallCount++;
		// Only levels above 1 can morph. Every one of the 10 slots is scanned, and the last slot
		// whose nonzero threshold is at most amount wins. For example, thresholds {0,3,5,0,...}
		// at amount 4 select slot 1. A threshold of 0 marks an unused slot. morphThresholds is
		// allocated together with morphIds, so it is non-null here.
		if(morphIds != null && amount > 1) {
			int morphId = -1;
			for(int k = 0; k < 10; k++) {
				if(amount >= morphThresholds[k] && morphThresholds[k] != 0) {
					morphId = morphIds[k];
				}
			}
			if(morphId != -1) {
				// Recursing with amount 1 keeps the morph target from morphing again, and salt
				// -4039 skips the getStringParam call below.
				return definitionLoader.getDefinition(-1, morphId).getRenderModel(flags, canvas,1, frame, nextFrame, -4039, cycle, frameData, modifier);
			}
		}
		int mergedFlags = flags;
		if(modifier != null) {
			// salt ^ 0xfffff002 gives the argument passed to the modifier. For the morph recursion
			// salt is -4039 (0xfffff039), so the modifier receives 59.
			mergedFlags |= modifier.getModifierFlags(salt ^ 0xfffff002, nextFrame, true, frame);
		}
		Model renderer;
		synchronized(definitionLoader.modelCache) {
			if(salt != -4039) {
				getStringParam(-22, 121, null);
			}
			// Cache key combines the canvas index (upper bits) with this definition's key.
			renderer = (Model) definitionLoader.modelCache.get(cacheKey | canvas.cacheIndex << 29,-85);
		}
		// A cached renderer is rebuilt when compareFlags reports a mismatch. Its old flags are
		// merged in first, so the replacement covers both the earlier and the current requests.
		if(renderer == null || canvas.compareFlags(renderer.getFlags(), mergedFlags) != 0) {
			if(renderer != null) {
				mergedFlags = canvas.mergeFlags(mergedFlags, renderer.getFlags());
			}
			// renderFlags adds feature bits for createRenderer only: 0x8000 for retextures, 0x4000
			// for recolours or frameData, and 0x1, 0x2 and 0x4 for each axis not at 128. Only
			// mergedFlags is stored on the renderer.
			int renderFlags = mergedFlags;
			if(retextureFrom != null) {
				renderFlags |= 0x8000;
			}
			if(recolorFrom != null || frameData != null) {
				renderFlags |= 0x4000;
			}
			if(scaleX != 128) {
				renderFlags |= 0x1;
			}
			if(scaleY != 128) {
				renderFlags |= 0x2;
			}
			if(scaleZ != 128) {
				renderFlags |= 0x4;
			}
			ModelData model = PropertyReader.loadArchive(definitionLoader.archive, modelId, 0, 0);
			if(model == null) {
				return null;
			}
			if(model.formatVersion < 13) {
				model.scale(2, (byte) 124);
			}
			// 64 - -shadowOffset is 64 + shadowOffset. With opcode 114 reading 4, heightOffset is
			// 20 and the last argument becomes 870.
			renderer = canvas.createRenderer(model, renderFlags, definitionLoader.cycle,64 - -shadowOffset, heightOffset + 850);
			if(scaleX != 128 || scaleY != 128 || scaleZ != 128) {
				renderer.scale(scaleX, scaleY, scaleZ);
			}
			if(recolorFrom != null) {
				for(int k = 0; k < recolorFrom.length; k++) {
					if(recolorIndices != null && recolorIndices.length > k) {
						renderer.recolor( recolorFrom[k], ColorLookup.palette[0xff & recolorIndices[k]]);
					} else {
						renderer.recolor(recolorFrom[k], recolorTo[k]);
					}
				}
			}
			if(retextureFrom != null) {
				for(int k = 0; k < retextureFrom.length; k++) {
					renderer.retexture(retextureFrom[k], retextureTo[k]);
				}
			}
			// frameData selects one entry in each of five palette sets. An index at or past the
			// end of a set skips that recolour instead of failing.
			if(frameData != null) {
				for(int k = 0; k < 5; k++) {
					if(ContainerLayout.paletteSets[k].length > frameData.paletteIndices[k]) {
						renderer.recolor( ColorSources.sourceColors[k], ContainerLayout.paletteSets[k][frameData.paletteIndices[k]]);
					}
					if(frameData.paletteIndices[k] < AltColorTable.altPaletteSets[k].length) {
						renderer.recolor( RecolorTargets.targetColors[k], AltColorTable.altPaletteSets[k][frameData.paletteIndices[k]]);
					}
				}
			}
			renderer.setFlags(mergedFlags);
			synchronized(definitionLoader.modelCache) {
				// The cache is filled under the same lock used for the lookup. Two threads can
				// still both build a renderer, and the later put replaces the earlier one.
				definitionLoader.modelCache.put(cacheKey | canvas.cacheIndex << 29, true, renderer);
			}
		}
		if(modifier != null) {
			renderer = modifier.applyModifier((byte) -124, renderer, nextFrame, cycle, mergedFlags, frame);
		}
		renderer.setFlags(flags);
		return renderer;
	}

	/**
	 * Returns true for any check other than 52. Otherwise it tests flags against mask 52 (0x34):
	 * flags 4 gives true, flags 8 gives false.
	 */
	static final boolean hasFlagMask(int flags, int unused,int check) {
		if(check != 52) {
			return true;
		} else {
			hasFlagMaskCallCount++;
			if((52 & flags) == 0) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Returns defaultValue when there are no params and null for any check other than -41. With
	 * -41 the lookup receives -41 ^ 0xffffffa7, which is 112. The call from getRenderModel passes
	 * -22, so it never reaches the lookup.
	 */
	final String getStringParam(int check, int key, String defaultValue) {
		getStringParamCallCount++;
		if(params == null) {
			return defaultValue;
		}
		if(check != -41) {
			return null;
		}
		StringNode sub = (StringNode)params.get(check ^ 0xffffffa7, key);
		if(sub == null) {
			return defaultValue;
		}
		return sub.value;
	}

	/**
	 * Uses the same morph selection as getRenderModel but returns the definition itself, or this
	 * when no slot matches or amount is 1 or less. A reset of false also sets fadeDuration to 85.
	 */
	final NpcDefinition getTransformed(boolean reset, int amount) {
		getTransformedCallCount++;
		if(!reset) {
			fadeDuration = 85;
		}
		if(morphIds != null && amount > 1) {
			int morphId = -1;
			for(int k = 0; k < 10; k++) {
				if(morphThresholds[k] <= amount && morphThresholds[k] != 0) {
					morphId = morphIds[k];
				}
			}
			if(morphId != -1) {
				return definitionLoader.getDefinition(-1, morphId);
			}
		}
		return this;
	}

	/**
	 * Integer division truncates the label: 199999 shows as 199 with the thousands suffix and
	 * 15500000 shows as 15 with the millions suffix. Negative amounts fall in the first, yellow
	 * branch.
	 */
	private final String formatAmountTag(int amount, int flag) {
		if(flag != 0) {
			getStringParam(25, -115, null);
		}
		formatAmountTagCallCount++;
		if (amount < 100000) {
			return "<col=ffff00>" + amount + "</col>";
		} else if (amount < 10000000) {
			return "<col=ffffff>" + amount / 1000 + TextTable.thousandsSuffix.getText(definitionLoader.languageIndex, (byte) 127) + "</col>";
		} else {
			return "<col=00ff80>" + amount / 1000000 + TextTable.millionsSuffix.getText(definitionLoader.languageIndex, (byte) 125) + "</col>";
		}
	}

	final int getIntParam(int key, int check,int defaultValue) {
		getIntParamCallCount++;
		if(params == null) {
			return defaultValue;
		}
		// Side effect: a check of -86 or more sets shadowOffset to 120, but only when params
		// exists, because the null case returns first.
		if(check >= -86) {
			shadowOffset = 120;
		}
		IntValueNode sub = (IntValueNode)params.get(55, key);
		if(sub == null) {
			return defaultValue;
		}
		return sub.value;
	}

	/**
	 * When no full-screen frame exists, paints black strips on the left, top, right and bottom
	 * between the frame edges and the viewport. For example, with frameWidth 800, Viewport.width
	 * 765 and offsetX 10, the right strip is 25 pixels wide at x = insetX + 775.
	 */
	static final void paintLetterbox(int flag) {
		paintLetterboxCallCount++;
		if (ModelModifier.fullScreenFrame == null) {
			int viewportWidth = ViewportInfo.offsetX;
			int viewportHeight = TextTable.frameOffsetY;
			int extraWidth = -viewportWidth + (RsaKeys.frameWidth + -Viewport.width);
			int extraHeight = -ViewportBounds.height + (ViewSize.viewHeight - viewportHeight);
			if (viewportWidth > 0 || extraWidth > 0 || viewportHeight > 0 || extraHeight > 0) {
				try {
					Container target;
					if (MainFrameHolder.mainFrame != null) {
						target = MainFrameHolder.mainFrame;
					} else if (AppletHolder.applet != null) {
						target = AppletHolder.applet;
					} else {
						target = FallbackApplet.fallbackApplet;
					}
					int insetX = 0;
					int insetY = 0;
					// Frame insets are added only when drawing on the main frame. Applet targets
					// draw from 0,0.
					if (MainFrameHolder.mainFrame == target) {
						Insets insets = MainFrameHolder.mainFrame.getInsets();
						insetX = insets.left;
						insetY = insets.top;
					}
					// Component.getGraphics returns null for a component that is not displayable.
					// The NullPointerException that follows is caught below with any other
					// painting failure, and no strip is drawn.
					Graphics graphics = target.getGraphics();
					graphics.setColor(Color.black);
					if (viewportWidth > 0) {
						graphics.fillRect(insetX, insetY, viewportWidth, ViewSize.viewHeight);
					}
					if (viewportHeight > 0) {
						graphics.fillRect(insetX, insetY, RsaKeys.frameWidth, viewportHeight);
					}
					if (extraWidth > 0) {
						graphics.fillRect(RsaKeys.frameWidth + (insetX + -extraWidth), insetY, extraWidth, ViewSize.viewHeight);
					}
					if (extraHeight > 0) {
						graphics.fillRect(insetX, -extraHeight + (insetY + ViewSize.viewHeight), RsaKeys.frameWidth, extraHeight);
					}
				} catch (Exception e) {
				}
			}
			// Runs whether or not strips were painted. sleep passes 34 here, which sets
			// lastFrameMarker to 110.
			if(flag != -1) {
				lastFrameMarker = 110;
			}

		}
	}

	// Fills empty pixels whose upper-left neighbour is set (36x32 icon).
	private final void fillInnerEdge(int color, int[] pixels,int threshold) {
		// Only thresholds above 45 fill anything. renderIconPixels passes salt ^ 0x4f4a, and for
		// the required salt 20269 that is 103.
		fillInnerEdgeCallCount++;
		if(threshold > 45) {
			// Scans from the last index back toward the first, and each source pixel lies before
			// the one being filled. A filled pixel therefore never feeds a later fill, so the
			// shadow is exactly one pixel deep.
			for(int y = 31; y > 0; y--) {
				int rowBase = 36 * y;
				for(int x = 35; x > 0; x--) {
					if(pixels[rowBase + x] == 0 && pixels[x + (rowBase - 37)] != 0) {
						pixels[rowBase + x] = color;
					}
				}
			}
		}
	}

	final boolean areWornModelsLoaded(boolean female,int check) {
		areWornModelsLoadedCallCount++;
		// Any check other than -1076258878 reports not loaded without touching the archive.
		if(check != -1076258878) {
			return false;
		} else {
			int maleModel = this.maleModel;
			int maleModel2 = this.maleModel2;
			int maleModel3 = this.maleModel3;
			if(female) {
				maleModel2 = femaleModel2;
				maleModel = femaleModel;
				maleModel3 = femaleModel3;
			}
			if(maleModel == -1) {
				return true;
			} else {
				boolean loaded = true;
				// Every part is checked without stopping early, so isLoaded is called for each
				// one. A maleModel of -1 counts as loaded, which matches buildWornModel
				// returning null in that case.
				if(!definitionLoader.archive.isLoaded((byte) 38, maleModel, 0)) {
					loaded = false;
				}
				if(maleModel2 != -1 && !definitionLoader.archive.isLoaded((byte) 20, maleModel2, 0)) {
					loaded = false;
				}
				if(maleModel3 != -1 && !definitionLoader.archive.isLoaded((byte) 100, maleModel3, 0)) {
					loaded = false;
				}
				return loaded;
			}
		}
	}

	final boolean areHeadModelsLoaded(int check,boolean female) {
		areHeadModelsLoadedCallCount++;
		if(check != 25905) {
			// For any check other than 25905, variant -46 sets yaw to 109. Opcode -21 matches no
			// branch, so the null buffer is never read.
			decodeOpcode(null, -21, -46);
		}
		int maleHeadModel = this.maleHeadModel;
		int maleHeadModel2 = this.maleHeadModel2;
		if(female) {
			maleHeadModel = femaleHeadModel;
			maleHeadModel2 = femaleHeadModel2;
		}
		// A missing first head part counts as loaded, matching buildHeadModel returning null. Both
		// parts are checked without stopping early.
		if(maleHeadModel == -1) {
			return true;
		} else {
			boolean loaded = true;
			if(!definitionLoader.archive.isLoaded((byte) 82, maleHeadModel, 0)) {
				loaded = false;
			}
			if(maleHeadModel2 != -1 && !definitionLoader.archive.isLoaded((byte) 70, maleHeadModel2, 0)) {
				loaded = false;
			}
			return loaded;
		}
	}

	final void readDefinitionData(boolean read, StreamBuffer buffer) {
		readDefinitionDataCallCount++;
		// A read of false consumes nothing from the buffer.
		if(read) {
			// Opcode 0 terminates the definition.
			while(true) {
				int opcode = buffer.readUnsignedByte((byte) -115);
				if(opcode == 0) {
					return;
				}
				decodeOpcode(buffer, opcode, 32);
			}
		}
	}

	/**
	 * Each opcode reads its own fields. The deeply nested "!=" tests put the field for each
	 * excluded opcode in the matching else branch further down. An opcode that matches no branch
	 * reads no bytes.
	 */
	private final void decodeOpcode(StreamBuffer buffer, int opcode,
			int variant) {
		decodeOpcodeCallCount++;
		if(variant != 32) {
			yaw = 109;
		}
		if(opcode != 1) {
			if(opcode != 2) {
				if(opcode != 4) {
					if(opcode != 5) {
						if(opcode == 6) {
							pitch = buffer.readUnsignedShort((byte) -114);
						} else if(opcode != 7) {
							if(opcode != 8) {
								if(opcode == 11) {
									shadowFlag = 1;
								} else if(opcode != 12) {
									if(opcode != 16) {
										if(opcode == 23) {
											maleModel = buffer.readUnsignedShort((byte) -121);
										} else if(opcode != 24) {
											if(opcode == 25) {
												femaleModel = buffer.readUnsignedShort((byte) -118);
											} else if(opcode == 26) {
												femaleModel2 = buffer.readUnsignedShort((byte) -122);
											} else if(opcode >= 30 && opcode < 35) {
												// Opcodes 30 to 34 fill options[0..4] and 35 to 39
												// fill actions[0..4]. Both arrays must already exist
												// when these opcodes arrive.
												options[opcode - 30] = buffer.readString(false);
											} else if(opcode >= 35 && opcode < 40) {
												actions[-35 + opcode] = buffer.readString(false);
											} else if(opcode == 40) {
												int count = buffer.readUnsignedByte((byte) -75);
												recolorFrom = new short[count];
												recolorTo = new short[count];
												for(int k = 0; k < count; k++) {
													recolorFrom[k] = (short) buffer.readUnsignedShort((byte) -116);
													recolorTo[k] = (short) buffer.readUnsignedShort((byte) -127);
												}
											} else if(opcode != 41) {
												if(opcode == 42) {
													int count = buffer.readUnsignedByte((byte) -113);
													recolorIndices = new byte[count];
													for(int k = 0; k < count; k++) {
														recolorIndices[k] = buffer.readByte(false);
													}
												} else if(opcode != 65) {
													if(opcode == 78) {
														maleModel3 = buffer.readUnsignedShort((byte) -116);
													} else if(opcode == 79) {
														femaleModel3 = buffer.readUnsignedShort((byte) -122);
													} else if(opcode != 90) {
														if(opcode != 91) {
															if(opcode == 92) {
																maleHeadModel2 = buffer.readUnsignedShort((byte) -119);
															} else if(opcode != 93) {
																if(opcode != 95) {
																	if(opcode != 96) {
																		if(opcode == 97) {
																			spotAnimationAltId = buffer.readUnsignedShort((byte) -122);
																		} else if(opcode == 98) {
																			secondarySpotAnimation = buffer.readUnsignedShort((byte) -126);
																		} else if(opcode >= 100 && opcode < 110) {
																			// Both morph arrays are allocated on the first
																			// opcode from 100 to 109. Slots that never receive
																			// an opcode keep threshold 0 and are skipped.
																			if(morphIds == null) {
																				morphIds = new int[10];
																				morphThresholds = new int[10];
																			}
																			morphIds[-100 + opcode] = buffer.readUnsignedShort((byte) -127);
																			morphThresholds[opcode - 100] = buffer.readUnsignedShort((byte) -126);
																		} else if(opcode == 110) {
																			scaleX = buffer.readUnsignedShort((byte) -115);
																		} else if(opcode != 111) {
																			if(opcode == 112) {
																				scaleZ = buffer.readUnsignedShort((byte) -121);
																			} else if(opcode != 113) {
																				if(opcode == 114) {
																					// Signed byte times 5, so a read of -3 gives -15.
																					heightOffset = buffer.readByte(false) * 5;
																				} else if(opcode == 115) {
																					ambientLightLevel = buffer.readUnsignedByte((byte) -116);
																				} else if(opcode != 121) {
																					if(opcode != 122) {
																						if(opcode == 125) {
																							// Each offset is a signed byte times 4, so bytes 5
																							// and -2 become 20 and -8. These offsets go to
																							// buildWornModel's translate.
																							tintOffsetX = buffer.readByte(false) << 2;
																							tintOffsetY = buffer.readByte(false) << 2;
																							tintOffsetZ = buffer.readByte(false) << 2;
																						} else if(opcode == 126) {
																							altTintX = buffer.readByte(false) << 2;
																							altTintY = buffer.readByte(false) << 2;
																							altTintZ = buffer.readByte(false) << 2;
																						} else if(opcode == 127) {
																							overlayType = buffer.readUnsignedByte((byte) -77);
																							headIconIndex = buffer.readUnsignedShort((byte) -113);
																						} else if(opcode != 128) {
																							if(opcode == 129) {
																								headIconGroup = buffer.readUnsignedByte((byte) -116);
																								headModelShort = buffer.readUnsignedShort((byte) -113);
																							} else if(opcode == 130) {
																								minimapMarkerFlag = buffer.readUnsignedByte((byte) -98);
																								fadeDuration = buffer.readUnsignedShort((byte) -115);
																							} else if(opcode != 132) {
																								if(opcode == 249) {
																									int count = buffer.readUnsignedByte((byte) -112);
																									if(params == null) {
																										// The table size comes from the first count only.
																										// Later 249 opcodes add to the same table, and
																										// reused keys go through params.put.
																										int tableSize = NumberUtil.hashCapacity((byte) -122, count);
																										params = new NodeHashTable(tableSize);
																									}
																									for(int k = 0; k < count; k++) {
																										// A type byte of 1 reads a string value. Any other
																										// byte reads a 4-byte int.
																										int typeFlag = buffer.readUnsignedByte((byte) -96) == 1 ? 1 : 0;
																										int key = buffer.readMedium(125);
																										GameObjectBase param;
																										if(typeFlag != 0) {
																											param = new StringNode(buffer.readString(false));
																										} else {
																											param = new IntValueNode(buffer.readInt(variant ^ 0xffffffa2));
																										}
																										params.put(key, variant + 95, param);
																									}
																								} else if(opcode == 60) {
																									// Icon ids shown as <img=n> after the item's name in the menu tooltip.
																									iconIds = new int[buffer.readUnsignedByte((byte) -94)];
																									for(int k = 0; k < iconIds.length; k++) {
																										iconIds[k] = buffer.readUnsignedShort((byte) -116);
																									}
																								}
																							} else {
																								// Opcode 132 replaces any earlier list with a new
																								// array of unsigned shorts.
																								int count = buffer.readUnsignedByte((byte) -94);
																								extraModelIds = new int[count];
																								for(int k = 0; count > k; k++) {
																									extraModelIds[k] = buffer.readUnsignedShort((byte) -116);
																								}
																							}
																						} else {
																							// Opcode 128.
																							cursorId = buffer.readUnsignedByte((byte) -124);
																							minimapIconId = buffer.readUnsignedShort((byte) -121);
																						}
																					} else {
																						// Opcode 122. renderIconPixels only draws an overlay
																						// sprite when this is set and secondarySpotAnimation
																						// is -1.
																						altSpotAnimation = buffer.readUnsignedShort((byte) -123);
																					}
																				} else {
																					// Opcode 121, the id passed to buildIcon for the
																					// altSpotAnimation overlay.
																					spotAnimationId = buffer.readUnsignedShort((byte) -116);
																				}
																			} else {
																				// Opcode 113 reads a signed byte, unlike most fields
																				// here.
																				shadowOffset = buffer.readByte(false);
																			}
																		} else {
																			// Opcode 111; opcodes 110 and 112 set the other two
																			// axes.
																			scaleY = buffer.readUnsignedShort((byte) -128);
																		}
																	} else {
																		// Opcode 96.
																		brightness = buffer.readUnsignedByte((byte) -118);
																	}
																} else {
																	// Opcode 95. renderIconPixels rotates the camera by
																	// -yaw << 3.
																	yaw = buffer.readUnsignedShort((byte) -119);
																}
															} else {
																// Opcodes 90 to 93 set the male and female head
																// parts used by buildHeadModel and
																// areHeadModelsLoaded; this branch is opcode 93.
																femaleHeadModel2 = buffer.readUnsignedShort((byte) -123);
															}
														} else {
															femaleHeadModel = buffer.readUnsignedShort((byte) -119);
														}
													} else {
														maleHeadModel = buffer.readUnsignedShort((byte) -120);
													}
												} else {
													// Opcode 65 carries no data.
													clickable = true;
												}
											} else {
												// Opcode 41 is read in from/to pairs like opcode 40,
												// with both arrays sized by one count.
												int count = buffer.readUnsignedByte((byte) -106);
												retextureTo = new short[count];
												retextureFrom = new short[count];
												for(int k = 0; k < count; k++) {
													retextureFrom[k] = (short) buffer.readUnsignedShort((byte) -122);
													retextureTo[k] = (short) buffer.readUnsignedShort((byte) -114);
												}
											}
										} else {
											// Opcode 24.
											maleModel2 = buffer.readUnsignedShort((byte) -122);
										}
									} else {
										// Opcode 16 carries no data.
										members = true;
									}
								} else {
									// Opcode 12 reads a 4-byte int.
									value = buffer.readInt(variant ^  0xffffffba);
								}
							} else {
								// Opcode 8. Opcode 7 below applies the same sign mapping to
								// offsetX.
								offsetZ = buffer.readUnsignedShort((byte) -123);
								if(offsetZ > 32767) {
									offsetZ -= 65536;
								}
							}
						} else {
							offsetX = buffer.readUnsignedShort((byte) -128);
							if(offsetX > 32767) {
								offsetX -= 65536;
							}
						}
					} else {
						// Opcode 5. It is shifted left by 3 to index the sine and cosine tables in
						// renderIconPixels.
						rotation = buffer.readUnsignedShort((byte) -118);
					}
				} else {
					// Opcode 4. The constructor default of 2000 holds when the opcode is absent.
					modelHeight = buffer.readUnsignedShort((byte) -118);
				}
			} else {
				// Opcode 2.
				name = buffer.readString(false);
			}
		} else {
			// Opcode 1 gives the model used by getRenderModel and renderIconPixels.
			modelId = buffer.readUnsignedShort((byte) -122);
		}
	}

	final void pingCounter(int seed) {
		int unused = -15 / ((-32 - seed) / 45);
		pingCounterCallCount++;
	}

	/**
	 * envelopes ends up null whatever check is, since both paths assign null.
	 */
	public static void clearModelCache(int check) {
		envelopes = null;
		if(check != -24546) {
			envelopes = null;
		}
	}

	/**
	 * Model geometry (modelId, offsets, rotation, pitch, yaw, modelHeight) comes from other.
	 * Worn models, colours, name, params and options come from src, and value is reset to
	 * 0.
	 */
	final void copyBodyFrom(NpcDefinition src, NpcDefinition other, byte mode) {
		recolorFrom = src.recolorFrom ;
		offsetZ = other.offsetZ ;
		recolorTo = src.recolorTo ;
		ambientLightLevel = src.ambientLightLevel ;
		femaleHeadModel2 = src.femaleHeadModel2 ;
		value = 0 ;
		femaleModel = src.femaleModel ;
		maleModel = src.maleModel ;
		femaleModel2 = src.femaleModel2 ;
		yaw = other.yaw ;
		members = src.members ;
		name = src.name ;
		params = src.params ;
		pitch = other.pitch ;
		maleHeadModel = src.maleHeadModel;
		retextureTo = src.retextureTo ;
		options = src.options ;
		recolorIndices = src.recolorIndices ;
		altTintY = src.altTintY ;
		maleHeadModel2 = src.maleHeadModel2 ;
		altTintX = src.altTintX ;
		femaleModel3 = src.femaleModel3 ;
		maleModel3 = src.maleModel3 ;
		tintOffsetY = src.tintOffsetY ;
		retextureFrom = src.retextureFrom ;
		tintOffsetX = src.tintOffsetX ;
		// actions is always a new array here, so this definition never shares src.actions.
		actions = new String[5];
		if(mode < 124) {
			copyBodyFrom(null, null, (byte) 57);
		}
		femaleHeadModel = src.femaleHeadModel ;
		altTintZ = src.altTintZ ;
		modelHeight = other.modelHeight ;
		copyBodyFromCallCount++;
		maleModel2 = src.maleModel2 ;
		tintOffsetZ = src.tintOffsetZ ;
		modelId = other.modelId ;
		rotation = other.rotation ;
		offsetX = other.offsetX ;
		// Copies the first four actions. src.actions needs at least four entries when it is not
		// null.
		if(src.actions != null) {
			for(int i = 0; i < 4; i++) {
				actions[i] = src.actions[i];
			}
		}
		// Slot 4 always becomes the discard text in the loader's language, whatever src held
		// there.
		actions[4] = TextTable.discardText.getText(definitionLoader.languageIndex, (byte) 125);
	}

	static final void sleep(int flag, long millis) {
		sleepCallCount++;
		// Any flag other than -1 paints the letterbox with 34, which also sets lastFrameMarker to
		// 110.
		if(flag != -1) {
			paintLetterbox(34);
		}
		if(millis > 0L) {
			// A multiple of 10 is slept in two parts, so 20 sleeps 19 and then 1. Zero and
			// negative millis sleep nothing.
			if(millis % 10L != 0L) {
				StatusLogger.logValue(millis, 4096);
			} else {
				StatusLogger.logValue(-1L + millis, 4096);
				StatusLogger.logValue(1L, 4096);
			}
		}
	}

	/**
	 * Uses the female head parts when female is true. Returns null when the first part is -1, and
	 * otherwise merges a second part and applies recolours and retextures, without recolorIndices.
	 */
	final ModelData buildHeadModel(int threshold, boolean female) {
		buildHeadModelCallCount++;
		int maleHeadModel = this.maleHeadModel ;
		int maleHeadModel2 = this.maleHeadModel2 ;
		if(female) {
			maleHeadModel = femaleHeadModel ;
			maleHeadModel2 = femaleHeadModel2 ;
		}
		if(maleHeadModel == -1) {
			return null;
		}
		ModelData model = PropertyReader.loadArchive(definitionLoader.archive, maleHeadModel, 0, 0);
		// ~v > threshold is the same as v < -threshold - 1. The call from buildWornModel
		// passes -107, so formatVersion values below 106 are scaled there.
		if(~model.formatVersion > threshold) {
			model.scale(2, (byte) 100);
		}
		// Unlike the first part, the second is scaled by the fixed formatVersion < 13 test,
		// whatever threshold is.
		if(maleHeadModel2 != -1) {
			ModelData base = PropertyReader.loadArchive(definitionLoader.archive, maleHeadModel2, 0, 0);
			if(base.formatVersion < 13) {
				base.scale(2, (byte) 121);
			}
			ModelData[] parts = {model, base};
			model = new ModelData(parts, 2);
		}
		if(recolorFrom != null) {
			for(int k = 0; k < recolorFrom.length; k++) {
				model.replaceColor(recolorTo[k], (byte) -62, recolorFrom[k]);
			}
		}
		if(retextureFrom != null) {
			for(int k = 0; k < retextureFrom.length; k++) {
				model.setTexture(retextureTo[k], retextureFrom[k],true);
			}
		}
		return model;
	}

	/**
	 * Builds a recoloured model, renders it into a 36x32 area of renderTarget, and adds outlines
	 * and an inner-edge shadow by level and shadowColor. It then draws the overlay sprite and
	 * amount label and reads back the pixels with alpha set. Any salt other than 20269 returns
	 * null after the archive load.
	 */
	final int[] renderIconPixels(Canvas2 canvas, FrameData frameData,boolean scaled, int mode, int shadowColor, Font2 font, int level, int amount,
			int salt, Canvas2 renderTarget) {
		renderIconPixelsCallCount++;
		// With the required salt 20269, the second argument to loadArchive is 0.
		ModelData model = PropertyReader.loadArchive(definitionLoader.archive, modelId, salt - 20269, 0);
		if(model == null) {
			return null;
		}
		if(model.formatVersion < 13) {
			model.scale(2, (byte) 80);
		}
		if(salt != 20269) {
			return null;
		}
		if(recolorFrom != null) {
			for(int k = 0; k < recolorFrom.length; k++) {
				if(recolorIndices != null && recolorIndices.length > k) {
					model.replaceColor(ColorLookup.palette[0xff & recolorIndices[k]], (byte) -62, recolorFrom[k]);
				} else {
					model.replaceColor(recolorTo[k], (byte) -62, recolorFrom[k]);
				}
			}
		}
		if(retextureFrom != null) {
			for(int k = 0; k < retextureFrom.length; k++) {
				model.setTexture(retextureTo[k], retextureFrom[k],true);
			}
		}
		if(frameData != null) {
			for(int k = 0; k < 5; k++) {
				if(frameData.paletteIndices[k] < ContainerLayout.paletteSets[k].length) {
					model.replaceColor(ContainerLayout.paletteSets[k][frameData.paletteIndices[k]], (byte) -62, ColorSources.sourceColors[k]);
				}
				if(frameData.paletteIndices[k] < AltColorTable.altPaletteSets[k].length) {
					model.replaceColor(AltColorTable.altPaletteSets[k][frameData.paletteIndices[k]], (byte) -62, RecolorTargets.targetColors[k]);
				}
			}
		}
		// 2048 is the base flag. 7 sets the three per-axis scale bits, matching 0x1, 0x2 and 0x4
		// in getRenderModel.
		int flags = 2048;
		int scaleFlag = 0;
		if(scaleX != 128 || scaleY != 128 || scaleZ != 128) {
			scaleFlag = 1;
			flags |= 7;
		}
		Model renderer = renderTarget.createRenderer(model, flags, 0,shadowOffset + 64, heightOffset + 768);
		if(!renderer.isReady()) {
			return null;
		}
		if(scaleFlag != 0) {
			renderer.scale(scaleX, scaleY, scaleZ);
		}
		DrawableSprite sprite = null;
		// When secondarySpotAnimation is set, the overlay comes from spotAnimationAltId with a
		// fixed level 1 and amount 10. Otherwise, when altSpotAnimation is set, it comes from
		// spotAnimationId with the caller's level, amount and shadowColor. A failed overlay aborts
		// the icon.
		if(secondarySpotAnimation == -1) {
			if(altSpotAnimation != -1) {
				sprite = definitionLoader.buildIcon(font, frameData,canvas, renderTarget, spotAnimationId,true, level, false, false, 0, amount, shadowColor);
				if(sprite == null) {
					return null;
				}
			}
		} else {
			sprite = definitionLoader.buildIcon(font, frameData, canvas,renderTarget, spotAnimationAltId, true,1, false, true, 0, 10, 0);
			if(sprite == null) {
				return null;
			}
		}
		int scaledSize;
		// With the default modelHeight of 2000: plain gives 8000, level 2 gives 2080 << 2 = 8320,
		// and scaled gives 3000 << 2 = 12000.
		if(!scaled) {
			if(level != 2) {
				scaledSize = modelHeight << 2;
			} else {
				scaledSize = (int) (1.04 * modelHeight) << 2;
			}
		} else {
			scaledSize = (int) (1.5 * modelHeight) << 2;
		}
		renderTarget.setProjection(16, 16, 512, 512);
		Camera2 camera = renderTarget.getCamera();
		camera.setIdentity();
		renderTarget.setCamera(camera);
		renderTarget.setAmbient(1.0F);
		renderTarget.setSun(16777215, 1.0F, 1.0F, -50.0F, -10.0F, -50.0F);
		Camera2 modelCamera = renderTarget.createCamera();
		modelCamera.rotateZ(-yaw << 3);
		modelCamera.rotateX(pitch << 3);
		// The sine and cosine terms place the camera along the rotation angle at distance
		// scaledSize, shifted right by 14. Half of renderer.getMinY centres the model vertically.
		modelCamera.translate(offsetX << 2,
				(SinTable.sine[rotation << 3] * scaledSize >> 14) + (-(renderer.getMinY() / 2) + (offsetZ << 2)),
				(offsetZ << 2) + (SinTable.cosine[rotation << 3] * scaledSize >> 14));
		modelCamera.rotateY(rotation << 3);
		// The near and far planes are saved and restored after the render, so later drawing on
		// renderTarget keeps its own planes.
		int savedNearPlane = renderTarget.getNearPlane();
		int savedFarPlane = renderTarget.getFarPlane();
		renderTarget.setPlanes(50, Integer.MAX_VALUE);
		renderTarget.resetState();
		renderTarget.clearDepth();
		renderTarget.fillRect(0, 0, 36, 32, 0, 0);
		renderer.render(modelCamera, null,1);
		renderTarget.setPlanes(savedNearPlane, savedFarPlane);
		int[] pixels = renderTarget.getPixels(0, 0, 36, 32);
		// Level 1 adds a one-pixel outline of -16777214 (0xff000002). Level 2 also adds a second
		// ring of -1 (white) around the first.
		if(level >= 1) {
			pixels = expandOutline(-16777214, pixels, -74);
			if(level >= 2) {
				pixels = expandOutline(-1, pixels, -67);
			}
		}
		if(shadowColor != 0) {
			fillInnerEdge(shadowColor, pixels, salt ^ 0x4f4a);
		}
		renderTarget.createSprite(pixels, 0, 36,36, 32).draw(0, 0);
		// ~x == 0 means x is -1, mirroring the choice at 869. sprite is non-null in each branch
		// that draws it, because a null sprite already returned.
		if(~secondarySpotAnimation == 0) {
			if(~altSpotAnimation != 0) {
				sprite.draw(0, 0);
			}
		} else {
			sprite.draw(0, 0);
		}
		// && binds tighter than ||. Mode 1 always draws the label, and mode 2 draws it only when
		// shadowFlag is 1 or amount is not 1, and amount is not -1. For example, mode 2 with
		// amount 1 and shadowFlag 0 draws nothing.
		if(mode == 1 || mode == 2 && (shadowFlag == 1 || amount != 1) && amount != -1) {
			font.drawText(formatAmountTag(amount,0), -116, 0, -256, 9, -16777215);
		}
		int[] result = renderTarget.getPixels(0, 0, 36, 32);
		for(int index = 0; result.length > index; index++) {
			// Pixels with zero RGB become 0, and every other pixel is passed to withAlpha with
			// 0xff000000.
			if((result[index] & 0xffffff) == 0) {
				result[index] = 0;
			} else {
				result[index] = ColorUtil.withAlpha(result[index], -16777216);
			}
		}
		return result;
	}

	// Sets empty pixels adjacent (4-neighbourhood) to a set pixel to the given colour.
	private final int[] expandOutline(int color, int[] pixels,int check) {
		expandOutlineCallCount++;
		// Both callers pass -74 or -67, so options is never cleared by this method.
		if(check > -14) {
			options = null;
		}
		// 1152 is 36 * 32. The method reads only the input and writes a new array, so pixels set
		// in this pass do not spread further, and each call grows the shape by exactly one pixel.
		int[] result = new int[1152];
		int out = 0;
		for(int y = 0; y < 32; y++) {
			for(int x = 0; x < 36; x++) {
				int pixel = pixels[out];
				if(pixel == 0) {
					if(x > 0 && pixels[-1 + out] != 0) {
						pixel = color;
					} else if(y > 0 && pixels[-36 + out] != 0) {
						pixel = color;
					} else if(x < 35 && pixels[out - -1] != 0) {
						pixel = color;
					} else if(y < 31 && pixels[out + 36] != 0) {
						pixel = color;
					}
				}
				result[out++] = pixel;
			}
		}
		return result;
	}

	/**
	 * -1 marks every model, head, animation, icon and marker id as absent. 128 is unit scale,
	 * value starts at 1, and name starts as the text "null".
	 */
	public NpcDefinition() {
		tintOffsetZ = 0;
		offsetX = 0;
		headIconGroup = -1;
		modelHeight = 2000;
		shadowOffset = 0;
		rotation = 0;
		overlayType = -1;
		clickable = false;
		spotAnimationId = -1;
		headModelShort = -1;
		maleModel2 = -1;
		spotAnimationAltId = -1;
		headIconIndex = -1;
		maleModel3 = -1;
		altTintZ = 0;
		altTintY = 0;
		cursorId = -1;
		minimapMarkerFlag = -1;
		femaleHeadModel = -1;
		femaleModel2 = -1;
		maleModel = -1;
		femaleModel3 = -1;
		maleHeadModel2 = -1;
		maleHeadModel = -1;
		altSpotAnimation = -1;
		tintOffsetY = 0;
		ambientLightLevel = 0;
		pitch = 0;
		scaleX = 128;
		fadeDuration = -1;
		femaleModel = -1;
		name = "null";
		minimapIconId = -1;
		femaleHeadModel2 = -1;
		scaleZ = 128;
		offsetZ = 0;
		members = false;
		altTintX = 0;
		scaleY = 128;
		secondarySpotAnimation = -1;
		value = 1;
		shadowFlag = 0;
		tintOffsetX = 0;
		yaw = 0;
	}
}
