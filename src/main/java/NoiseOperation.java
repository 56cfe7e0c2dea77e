/** Operation that sums several stages of gradient noise looked up through a shuffled table. */
final class NoiseOperation extends TextureOperation {
	static int unusedCount = 0;

	/**
	 * Set by readParams id 0; when true, the single-stage or final-stage output is halved and
	 * centred on 2048, otherwise signed sums are stored.
	 */
	boolean useInterpolation;
	int stageCount;
	/**
	 * Positive depth derives each stage's step as (depth / 4096)^stage * 4096; negative depth
	 * means readParams read explicit steps instead.
	 */
	int depth;
	int rateScale;
	int cycleLength;
	int waveIndex;
	private short[] steps;
	private short[] levels;
	/**
	 * Indexed up to 510 in interpolate, where two 0..255 hashes are added, so it must hold at
	 * least 511 entries, as the constructor's 512 do.
	 */
	private byte[] shuffleTable;

	public NoiseOperation() {
		super(0, true);
		stageCount = 4;
		depth = 1638;
		useInterpolation = true;
		rateScale = 4;
		shuffleTable = new byte[512];
		cycleLength = 4;
		waveIndex = 0;
	}

	// Call counters
	static int decompressCalls, resetCalls, renderCalls;
	static int getSamplesCalls, readParamsCalls, interpolateCalls, updateTablesCalls;

	final void renderSamples(int[] data, int row, int mode) {
		renderCalls++;
		int cycleIndex = TextureCoords.yCoords[row] * this.cycleLength;
		if (mode != 4095) {
			this.updateTables(81);
		}
		if (this.stageCount == 1) {
			int scale = this.levels[0] << 12;
			int cycleLen = scale * this.cycleLength >> 12;
			int rate = this.rateScale * scale >> 12;
			// Example: level 2, yCoords[row] 1024 and cycleLength 4 give cycleIndex 4096 and phase
			// 8192, so idx 2, frac 0 and next 3, which stays below cycleLen 8.
			int phase = scale * cycleIndex >> 12;
			int idx = phase >> 12;
			int next = idx + 1;
			int frac = phase & 0xfff;
			// Wrapping next to 0 at cycleLen makes the noise repeat vertically every level *
			// cycleLength cells.
			if (next >= cycleLen) {
				next = 0;
			}
			int sampNext = this.shuffleTable[next & 0xff] & 0xff;
			int samp = this.shuffleTable[idx & 0xff] & 0xff;
			int step = this.steps[0];
			int weight = InterpolationCurve.weights[frac];
			// With interpolation the signed noise is halved and moved to centre on 2048; without
			// it the raw weighted value is stored.
			if (this.useInterpolation) {
				for (int column = 0; column < TextureSize.width; column++) {
					data[column] = (this.interpolate(50, sampNext, weight, rate, samp, scale * (this.rateScale * DefinitionCache2.xCoords[column]) >> 12, frac)
							* step >> 12 >> 1) + 2048;
				}
			} else {
				for (int column = 0; column < TextureSize.width; column++) {
					data[column] = step * this.interpolate(-80, sampNext, weight, rate, samp, scale * (DefinitionCache2.xCoords[column] * this.rateScale) >> 12, frac) >> 12;
				}
			}
		} else {
			short firstStep = this.steps[0];
			// Stages whose step lies within -8..8 are skipped.
			if (firstStep > 8 || firstStep < -8) {
				int scale = this.levels[0] << 12;
				int rate = this.rateScale * scale >> 12;
				int cycleLen = scale * this.cycleLength >> 12;
				int phase = scale * cycleIndex >> 12;
				int idx = phase >> 12;
				int next = 1 + idx;
				int frac = phase & 0xfff;
				if (next >= cycleLen) {
					next = 0;
				}
				int weight = InterpolationCurve.weights[frac];
				int samp = this.shuffleTable[255 & idx] & 0xff;
				int sampNext = this.shuffleTable[next & 0xff] & 0xff;
				for (int column = 0; column < TextureSize.width; column++) {
					data[column] = firstStep * this.interpolate(mode - 4077, sampNext, weight, rate, samp, scale * (this.rateScale * DefinitionCache2.xCoords[column]) >> 12, frac) >> 12;
				}
			}
			// Later stages add step-weighted noise at level 2^stage into data.
			for (int stage = 1; stage < this.stageCount; stage++) {
				short curStep = this.steps[stage];
				if (curStep > 8 || curStep < -8) {
					int scale = this.levels[stage] << 12;
					int cycleLen = scale * this.cycleLength >> 12;
					int rate = this.rateScale * scale >> 12;
					int phase = scale * cycleIndex >> 12;
					int idx = phase >> 12;
					int next = idx + 1;
					int frac = phase & 0xfff;
					if (next >= cycleLen) {
						next = 0;
					}
					int weight = InterpolationCurve.weights[frac];
					int samp = this.shuffleTable[255 & idx] & 0xff;
					int sampNext = this.shuffleTable[255 & next] & 0xff;
					// The last stage halves the running sum and adds 2048. The expression parses
					// as 2048 + ((data + raw) >> 1).
					if (this.useInterpolation && stage == this.stageCount - 1) {
						// resetState trims trailing stages with steps within -8..8, so after it
						// the final stage passes the step test above and reaches this branch.
						for (int column = 0; column < TextureSize.width; column++) {
							int raw = curStep * this.interpolate(mode ^ 0xfe0, sampNext, weight, rate, samp, this.rateScale * DefinitionCache2.xCoords[column] * scale >> 12, frac) >> 12;
							data[column] = 2048 - -(data[column] + raw >> 1);
						}
					} else {
						for (int column = 0; column < TextureSize.width; column++) {
							int raw = this.interpolate(76, sampNext, weight, rate, samp, scale * (this.rateScale * DefinitionCache2.xCoords[column]) >> 12, frac);
							data[column] += curStep * raw >> 12;
						}
					}
				}
			}
		}
	}

	@Override
	final int[] getSamples(byte mode, int index) {
		getSamplesCalls++;
		int guardCheck = -123 % ((mode - 56) / 41);
		int[] row = this.monoCache.getRow(index, (byte) 26);
		if (this.monoCache.rowChanged) {
			// Passing 4095 keeps renderSamples from rebuilding the tables first.
			this.renderSamples(row, index, 4095);
		}
		return row;
	}

	@Override
	final void readParams(int field, int data, StreamBuffer buffer) {
		if (field != 4095) {
			decompress((byte) 114, null);
		}
		// Ids: 0 interpolation flag, 1 stageCount, 2 depth, 3 cycleLength and rateScale together,
		// 4 waveIndex, 5 rateScale, 6 cycleLength; others are ignored.
		if (data != 0) {
			if (data != 1) {
				if (data != 2) {
					if (data != 3) {
						if (data != 4) {
							if (data != 5) {
								if (data == 6) {
									this.cycleLength = buffer.readUnsignedByte((byte) -85);
								}
							} else {
								this.rateScale = buffer.readUnsignedByte((byte) -119);
							}
						} else {
							this.waveIndex = buffer.readUnsignedByte((byte) -100);
						}
					} else {
						this.cycleLength = buffer.readUnsignedByte((byte) -63);
						this.rateScale = this.cycleLength;
					}
				} else {
					this.depth = buffer.readShort(2);
					// Negative depth reads stageCount explicit steps, so id 1 must come before id
					// 2 for the array to match the final stage count.
					if (this.depth < 0) {
						this.steps = new short[this.stageCount];
						for (int index = 0; this.stageCount > index; index++) {
							this.steps[index] = (short) buffer.readShort(2);
						}
					}
				}
			} else {
				this.stageCount = buffer.readUnsignedByte((byte) -101);
			}
		} else {
			this.useInterpolation = buffer.readUnsignedByte((byte) -91) == 1;
		}
		readParamsCalls++;
	}

	// Format 0 is stored as is; format 1 and any other format use one of two decompressors.
	static final byte[] decompress(byte mode, byte[] data) {
		decompressCalls++;
		StreamBuffer stream = new StreamBuffer(data);
		int formatId = stream.readUnsignedByte((byte) -67);
		int compressedLen = stream.readInt(-93);
		// A negative length, or one above a nonzero sizeLimit, throws RuntimeException; sizeLimit
		// 0 means no limit.
		if (compressedLen >= 0 && (ConfigIds.sizeLimit == 0 || ConfigIds.sizeLimit >= compressedLen)) {
			if (formatId == 0) {
				byte[] rawBuf = new byte[compressedLen];
				stream.read(8, 0, compressedLen, rawBuf);
				return rawBuf;
			} else {
				int decompressedLen = stream.readInt(-121);
				// A decompressed length outside 0..1000000 returns a zero-filled 100-byte array
				// instead of throwing.
				if (decompressedLen <= 1000000 && decompressedLen >= 0) {
					if (decompressedLen >= 0 && (ConfigIds.sizeLimit == 0 || ConfigIds.sizeLimit >= decompressedLen)) {
						byte[] outputBuf = new byte[decompressedLen];
						if (formatId == 1) {
							// The format 1 decompressor gets the whole input array, header
							// included, with the compressed length.
							BlockDecompressor.unpack(outputBuf, decompressedLen, data, compressedLen, 9);
						} else {
							// Each inflate here holds the lock on the shared decompressor, so
							// concurrent calls take turns.
							synchronized (ModeDefaults.decompressor) {
								ModeDefaults.decompressor.inflate((byte) -118, stream, outputBuf);
							}
						}
						return outputBuf;
					} else {
						throw new RuntimeException();
					}
				} else {
					return new byte[100];
				}
			}
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	final void resetState(byte check) {
		// The shuffle table is rebuilt from waveIndex on every reset, before the check test.
		this.shuffleTable = GroundEntity.buildShuffleTable(this.waveIndex, 84);
		resetCalls++;
		if (check < -51) {
			this.updateTables(2);
			int trimmed = this.stageCount - 1;
			// Trailing stages with steps within -8..8 are dropped, keeping at least stage 0.
			// Example: depth 100 with four stages gives steps 4096, 100, 2 and 0, so stageCount
			// falls to 2.
			while (trimmed >= 1) {
				short step = this.steps[trimmed];
				if (step > 8 || step < -8) {
					break;
				}
				this.stageCount--;
				trimmed--;
			}
		}
	}

	private void updateTables(int check) {
		updateTablesCalls++;
		// Positive depth rebuilds levels and steps; otherwise only levels are rebuilt, and only
		// when explicit steps match stageCount, leaving both untouched in any other case.
		if (this.depth > 0) {
			this.levels = new short[this.stageCount];
			this.steps = new short[this.stageCount];
			for (int stage = 0; stage < this.stageCount; stage++) {
				this.levels[stage] = (short) (int) Math.pow(2.0, stage);
				// Example with default depth 1638 and four stages: steps 4096, 1638, 655, 261 and
				// levels 1, 2, 4, 8.
				this.steps[stage] = (short) (int) (Math.pow((float) this.depth / 4096.0F, stage) * 4096.0);
			}
		} else if (this.steps != null && this.steps.length == this.stageCount) {
			this.levels = new short[this.stageCount];
			for (int stage = 0; stage < this.stageCount; stage++) {
				this.levels[stage] = (short) (int) Math.pow(2.0, stage);
			}
		}
		if (check != 2) {
			decompress((byte) 3, null);
		}
	}

	// Gradient noise at a column position, blended between the current and the next row.
	private int interpolate(int guard, int nextRowHash, int rowWeight, int period, int rowHash, int position, int rowFraction) {
		this.interpolateCalls++;
		// position and rowFraction are 12-bit fixed point; cells wrap to 0 at period so the noise
		// repeats horizontally.
		int cell = position >> 12;
		int nextCell = cell + 1;
		int frac = position & 0xfff;
		int cellHash = cell & 0xff;
		if (period <= nextCell) {
			nextCell = 0;
		}
		int rowOffset = rowFraction - 4096;
		int fracOffset = frac - 4096;
		int nextCellHash = nextCell & 0xff;
		// The low two bits pick one of four diagonal gradients, each giving plus or minus x plus
		// or minus y from the corner offsets. Example: gradient 0 with frac 1024 and rowFraction
		// 2048 gives 3072.
		int gradient = this.shuffleTable[cellHash + rowHash] & 3;
		// Throws ArithmeticException for guard -57 through 11; the calls in renderSamples with
		// mode 4095 pass values outside that range.
		int guardCheck = 1 % ((guard - -23) / 35);
		int weight = InterpolationCurve.weights[frac];
		int topLeft;
		if (gradient <= 1) {
			topLeft = gradient == 0 ? rowFraction + frac : rowFraction - frac;
		} else {
			topLeft = gradient == 2 ? frac - rowFraction : -frac + -rowFraction;
		}
		int gradientRight = 3 & this.shuffleTable[rowHash + nextCellHash];
		int topRight;
		if (gradientRight > 1) {
			topRight = gradientRight == 2 ? -rowFraction + fracOffset : -fracOffset - rowFraction;
		} else {
			topRight = gradientRight == 0 ? fracOffset + rowFraction : rowFraction + -fracOffset;
		}
		// Blends the two top corners by the curve weight of frac; the bottom pair uses the next
		// row's hash and rowFraction - 4096.
		int top = (weight * (-topLeft + topRight) >> 12) + topLeft;
		int gradientBelow = this.shuffleTable[nextRowHash + cellHash] & 3;
		int bottomLeft;
		if (gradientBelow <= 1) {
			bottomLeft = gradientBelow == 0 ? rowOffset + frac : rowOffset + -frac;
		} else {
			bottomLeft = gradientBelow == 2 ? -rowOffset + frac : -frac - rowOffset;
		}
		int gradientBelowRight = 3 & this.shuffleTable[nextRowHash + nextCellHash];
		int bottomRight;
		if (gradientBelowRight > 1) {
			bottomRight = gradientBelowRight == 2 ? -rowOffset + fracOffset : -fracOffset + -rowOffset;
		} else {
			bottomRight = gradientBelowRight == 0 ? fracOffset + rowOffset : rowOffset - fracOffset;
		}
		return top - -(rowWeight * (-top + (((-bottomLeft + bottomRight) * weight >> 12) + bottomLeft)) >> 12);
	}

	public static void clearStatics(byte check) {
		if (check >= -79) {
			NoiseOperation.cache = null;
		}
		NoiseOperation.clickContext = null;
		NoiseOperation.cache = null;
	}

	static CacheEntry[] cache = new CacheEntry[14];

	static ClickContext clickContext = null;
}
