/**
 * Drives a sampler's level over time with a periodic waveform. The stream constructor reads a mode
 * byte carrying loop and reverse flags, three coordinates scaled by a shift, a list of envelope
 * points, a colour index and a shape byte. The shape byte's low five bits pick preset offset,
 * amplitude, range and waveform, and its top three bits set the phase. The constructor then asks
 * the canvas for the sampler. updateOutput maps elapsed time through the waveform and passes the
 * resulting level to that sampler, so it needs the sampler to exist first. Static helpers test bit
 * masks, compare scopes and reset shared counters.
 */
final class ToneEnvelope {
	short[] envelopePoints;
	int mode;
	boolean looping;
	boolean reversed;
	int shapeType;
	private int offset;
	private int amplitude;
	private int range;
	private int phase;
	private int waveform;
	ToneSampler light;
	static int resetCalls;
	static int checkFlagsACalls;
	static int checkFlagsBCalls;
	static int applyShapeCalls;
	static int updateCalls;
	static int createLightCalls;
	static int setParamCalls;
	static int knownSourceCalls;

	/**
	 * True when any of the bits 0x400, 0x100 or 0x80 is set, for example bits = 0x100;
	 * payloadLength is not read.
	 */
	static final boolean hasMaskBitsA(int payloadLength, int guard, int bits) {
		checkFlagsACalls++;
		if (guard != -18310) {
			resetStatics(6);
		}
		if ((bits & 0x580) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Scopes are compared by identity against four registry scopes, and any guard other than
	 * -24883 yields false.
	 */
	static final boolean isKnownSource(ScopeType scope, int guard) {
		knownSourceCalls++;
		if (guard != -24883) {
			return false;
		}
		if (ScopeRegistry.scope == scope || ScopeRegistryB.scope == scope || scope == ScopeRegistryC.scope
				|| ScopeRegistryD.scope == scope) {
			return true;
		}
		return false;
	}

	/**
	 * Makes sure the wave tables exist before use. shapeType is still 0 here, so the fallback
	 * preset applies.
	 */
	protected ToneEnvelope() {
		if (NodeUtil.waveTable == null) {
			ToneTables.init(true);
		}
		applyShapeDefaults((byte) 123);
	}

	// Sets offset, amplitude, range and waveform from the preset shape type.
	private final void applyShapeDefaults(byte tag) {
		applyShapeCalls++;
		if (tag < 120) {
			hasMaskBitsB(-117, -49, 81);
		}
		// Any shape without its own branch, including 0, 1 and 17 to 30, gets range 2048,
		// amplitude 2048, waveform 0 and offset 0; shape 9, for example, gets waveform 3, range
		// 4096, amplitude 1024 and offset 1024.
		if (shapeType != 2) {
			if (shapeType != 3) {
				if (shapeType != 4) {
					if (shapeType != 5) {
						if (shapeType != 12) {
							if (shapeType != 13) {
								if (shapeType != 10) {
									if (shapeType != 11) {
										if (shapeType != 6) {
											if (shapeType != 7) {
												if (shapeType != 8) {
													if (shapeType != 9) {
														if (shapeType != 14) {
															if (shapeType != 15) {
																if (shapeType == 16) {
																	offset = 1792;
																	amplitude = 256;
																	range = 8192;
																	waveform = 1;
																} else {
																	range = 2048;
																	amplitude = 2048;
																	waveform = 0;
																	offset = 0;
																}
															} else {
																waveform = 1;
																amplitude = 512;
																offset = 1536;
																range = 4096;
															}
														} else {
															waveform = 1;
															amplitude = 768;
															offset = 1280;
															range = 2048;
														}
													} else {
														waveform = 3;
														range = 4096;
														amplitude = 1024;
														offset = 1024;
													}
												} else {
													waveform = 3;
													offset = 1024;
													range = 2048;
													amplitude = 1024;
												}
											} else {
												range = 4096;
												offset = 1280;
												waveform = 3;
												amplitude = 768;
											}
										} else {
											offset = 1280;
											range = 2048;
											amplitude = 768;
											waveform = 3;
										}
									} else {
										range = 4096;
										waveform = 3;
										amplitude = 512;
										offset = 1536;
									}
								} else {
									amplitude = 512;
									waveform = 3;
									range = 2048;
									offset = 1536;
								}
							} else {
								waveform = 2;
								offset = 0;
								amplitude = 2048;
								range = 8192;
							}
						} else {
							amplitude = 2048;
							offset = 0;
							waveform = 2;
							range = 2048;
						}
					} else {
						range = 8192;
						waveform = 4;
						offset = 0;
						amplitude = 2048;
					}
				} else {
					offset = 0;
					waveform = 4;
					range = 2048;
					amplitude = 2048;
				}
			} else {
				amplitude = 2048;
				waveform = 1;
				offset = 0;
				range = 4096;
			}
		} else {
			waveform = 1;
			range = 2048;
			amplitude = 2048;
			offset = 0;
		}
	}

	ToneEnvelope(Canvas2 canvas, StreamBuffer buffer, int extraShift) {
		if (NodeUtil.waveTable == null) {
			ToneTables.init(true);
		}
		mode = buffer.readUnsignedByte((byte) -124);
		// For example, mode byte 0x1A sets looping (0x08) and reversed (0x10) and leaves mode 2.
		looping = (8 & mode) != 0;
		reversed = (mode & 0x10) != 0;
		mode = 7 & mode;
		int x = buffer.readUnsignedShort((byte) -122) << extraShift;
		int z = buffer.readUnsignedShort((byte) -125) << extraShift;
		int y = buffer.readUnsignedShort((byte) -115) << extraShift;
		int envelopeLength = buffer.readUnsignedByte((byte) -64);
		// n pairs plus one, so an envelope length of 3 gives 7 points.
		int segmentCount = 1 + 2 * envelopeLength;
		envelopePoints = new short[segmentCount];
		for (int i = 0; i < envelopePoints.length; i++) {
			int point = buffer.readUnsignedShort((byte) -116);
			// The high byte is clamped to segmentCount - 1 and the low byte so that seg +
			// interpolation never exceeds segmentCount; with 7 points, 0x0905 becomes seg 6 and
			// interpolation 1.
			int seg = point >>> 8;
			if (segmentCount <= seg) {
				seg = -1 + segmentCount;
			}
			int interpolation = 0xff & point;
			if (segmentCount - seg < interpolation) {
				interpolation = -seg + segmentCount;
			}
			envelopePoints[i] = (short) ToneMath.computeSample(interpolation, seg << 8);
		}
		int radius = SampleBase.baseOffset + (envelopeLength << ColorLookup.sampleShift);
		int colour;
		// Uses the index table when it is present, otherwise the HSV palette at a 16-bit lookup
		// index.
		if (ToneIndexTable.indexTable != null) {
			colour = ToneIndexTable.indexTable[buffer.readUnsignedShort((byte) -123)];
		} else {
			colour = RegionLoader2.hsvPalette[0xffff & NumberUtil.toLookupIndex(127,
					buffer.readUnsignedShort((byte) -123))];
		}
		int rawShapeType = buffer.readUnsignedByte((byte) -79);
		// The top three bits shifted left by 3 give at most 1792, which stays inside the 0x7ff
		// position mask; raw byte 0x45 gives phase 512 and shape 5.
		phase = (0xe0 & rawShapeType) << 3;
		shapeType = rawShapeType & 0x1f;
		// Shape 31 skips the presets, so offset, amplitude, range and waveform stay 0 until
		// setParameters is called.
		if (shapeType != 31) {
			applyShapeDefaults((byte) 121);
		}
		createLight(colour, y, canvas, x, 2086, radius, z);
	}

	final void updateOutput(int elapsed, boolean isSilent, byte guard) {
		if (guard != -111) {
			phase = 105;
		}
		updateCalls++;
		int contribution;
		if (!isSilent) {
			// The + binds before &, so the whole sum wraps into 0..2047.
			int position = 0x7ff & phase + elapsed * range / 50;
			// Waveform 1 is a sine centred on 1024, 3 uses the wave table, 4 is a square of 0 or
			// 2048 (position 1500 gives 2048), 2 is a sawtooth, 5 is a triangle peaking at 2048,
			// and others stay at 2048.
			if (waveform != 1) {
				if (waveform != 3) {
					if (waveform != 4) {
						if (waveform != 2) {
							if (waveform == 5) {
								int half = position < 1024 ? position : -position + 2048;
								contribution = half << 1;
							} else {
								contribution = 2048;
							}
						} else {
							contribution = position;
						}
					} else {
						contribution = position >> 10 << 11;
					}
				} else {
					contribution = NodeUtil.waveTable[position] >> 1;
				}
			} else {
				contribution = 1024 - -(SinTable.sine[position << 3] >> 4);
			}
		} else {
			contribution = 2048;
		}
		// With offset 0, amplitude 2048 and contribution 2048, (2048 * 2048 >> 11) / 2048 gives a
		// level of 1.0.
		light.setLevel(-22243,
				(offset - -(contribution * amplitude >> 11)) / 2048.0F);
	}

	/**
	 * Overrides the shape presets; any guard other than 512 drops the sampler.
	 */
	final void setParameters(int offset, int guard, int amplitude, int range, int waveform) {
		this.amplitude = amplitude;
		this.range = range;
		if (guard != 512) {
			light = null;
		}
		this.offset = offset;
		this.waveform = waveform;
		setParamCalls++;
	}

	private final void createLight(int colour, int y, Canvas2 canvas, int x, int check, int radius,
			int z) {
		if (check != 2086) {
			envelopePoints = null;
		}
		createLightCalls++;
		light = canvas.newSampler(x, y, z, radius, colour, 1.0F);
	}

	static final boolean hasMaskBitsB(int check, int bits, int unused) {
		checkFlagsBCalls++;
		if (check <= 102) {
			resetStatics(64);
		}
		// True when bit 0x20 or 0x01 is set.
		if ((0x21 & bits) == 0) {
			return false;
		}
		return true;
	}

	static final void resetStatics(int guard) {
		LandscapeCount.count = 0;
		PlayerCount.count = 0;
		CounterHolder.count = 0;
		CameraHolder.cameraCount = 0;
		if (guard != -16646) {
			resetStatics(-52);
		}
		resetCalls++;
	}

	static int[] scratch = new int[2048];
	static int[] playerIndices = new int[2048];

	/**
	 * The masks are 2^11 - 1, 2^14 - 1 and 2^16 - 1.
	 */
	static int[] rangeMasks = { 2047, 16383, 65535 };

	public static void clearTables(int marker) {
		// playerIndices is left allocated.
		rangeMasks = null;
		scratch = null;
		if (marker != 16) {
			isKnownSource(null, 116);
		}
	}
}
