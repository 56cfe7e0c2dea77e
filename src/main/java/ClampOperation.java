/*
 * Clamps texture samples into the range minValue..maxValue and also hosts unrelated static helpers
 * that work mostly through shared static fields. readParams sets the bounds (default 0 and 4096)
 * and the monochrome flag. getSamples and getLevels then clamp the one input's monochrome row or
 * its three colour rows, refilling only rows the cache marks changed. The static helpers build a
 * mask sprite, record a music request, copy an array tail, rebuild a gamma lookup table, gather up
 * to four distinct lights over a tile rectangle and write a login packet into the shared output
 * buffer. Most methods count their calls in static counters.
 */
import java.security.SecureRandom;

/** Operation that clamps its input between a minimum and a maximum value. */
final class ClampOperation extends TextureOperation {
	/**
	 * If minValue ends up above maxValue, every sample at or above minValue comes out as maxValue,
	 * since the lower test runs first.
	 */
	private int maxValue;
	private int minValue;

	static TimeSource timeSource;

	static String pendingString = null;

	private static final SecureRandom loginRandom = new SecureRandom();

	public ClampOperation() {
		super(1, false);
		this.maxValue = 4096;
		this.minValue = 0;
	}

	// Call counters
	static int copyBytesCalls, createMaskCalls;
	static int readParamsCalls, getSamplesCalls, getLevelsCalls, setGammaCalls;
	static int playMusicCalls;
	static int sendLoginCalls;

	public static void clearStatics(byte check) {
		timeSource = null;
		int guardCheck = 74 % ((74 - check) / 42);
		pendingString = null;
	}

	@Override
	final void readParams(int check, int id, StreamBuffer buffer) {
		if (check != 4095) {
			collectTileLinks(null, 3, -30, -63, -24, 47);
		}
		// Id 0 sets minValue, id 1 maxValue and id 2 the monochrome flag (true only for byte 1);
		// other ids change nothing but are still counted.
		if (id != 0) {
			if (id != 1) {
				if (id == 2) {
					this.monochrome = buffer.readUnsignedByte((byte) -94) == 1;
				}
			} else {
				this.maxValue = buffer.readUnsignedShort((byte) -122);
			}
		} else {
			this.minValue = buffer.readUnsignedShort((byte) -120);
		}
		readParamsCalls++;
	}

	@Override
	final int[] getSamples(byte check, int rowIndex) {
		// Throws ArithmeticException for check 16 through 96, where the divisor truncates to zero.
		int guardCheck = 92 % ((check - 56) / 41);
		getSamplesCalls++;
		int[] row = this.monoCache.getRow(rowIndex, (byte) 26);
		if (this.monoCache.rowChanged) {
			int[] input = this.getInputSamples(0, -1090477337, rowIndex);
			for (int column = 0; column < TextureSize.width; column++) {
				int value = input[column];
				// Example with the defaults: -300 becomes 0, 2000 stays 2000 and 5000 becomes
				// 4096.
				if (value < this.minValue) {
					row[column] = this.minValue;
				} else if (value <= this.maxValue) {
					row[column] = value;
				} else {
					row[column] = this.maxValue;
				}
			}
		}
		return row;
	}

	static final MaskSprite createMask(byte check, int[] rowStarts, GlToolkit toolkit, int rowWidth, int[] pixelsPerRow, int rowCount) {
		createMaskCalls++;
		byte[] mask = new byte[rowWidth * rowCount];
		int guardCheck = -92 / ((-93 - check) / 33);
		for (int rowIdx = 0; rowCount > rowIdx; rowIdx++) {
			// Each row's run starts at rowStarts[rowIdx] within a stride of rowWidth.
			int pos = rowStarts[rowIdx] + rowWidth * rowIdx;
			// Example: rowWidth 4, rowStarts[1] 2 and pixelsPerRow[1] 2 set indices 6 and 7 to -1;
			// a run past the row's end spills into the next row or past the array.
			for (int pixel = 0; pixel < pixelsPerRow[rowIdx]; pixel++) {
				mask[pos++] = -1;
			}
		}
		return new MaskSprite(toolkit, rowWidth, rowCount, mask);
	}

	static final void playMusic(ArchiveIndex archive, int volume, int file, int group, boolean loop, int check) {
		playMusicCalls++;
		LoadState.musicArchive = archive;
		ArchiveIndex.loopMusic = loop;
		AudioSettings.musicVolume = volume;
		TrackIds.trackId = group;
		if (check != 8956) {
			collectTileLinks(null, 33, -9, 9, 2, -116);
		}
		MusicState.stage = 1;
		LoginTimer.fadeTime = 10000;
		CounterHolder.trackFile = file;
	}

	static final byte[] copyBytes(int start, byte[] source) {
		copyBytesCalls++;
		// Example: start 2 on 5 bytes copies 3 bytes; a start equal to the length gives an empty
		// array, and a larger start throws NegativeArraySizeException.
		int length = source.length - start;
		byte[] copy = new byte[length];
		ArrayUtil.copy(source, start, copy, 0, length);
		return copy;
	}

	@Override
	final int[][] getLevels(int rowIndex, byte check) {
		getLevelsCalls++;
		int guardCheck = -50 % ((-32 - check) / 47);
		int[][] rows = this.colourCache.getRows(true, rowIndex);
		if (this.colourCache.rowsChanged) {
			int[][] input = this.getInputLevels(0, 102, rowIndex);
			int[] inRed = input[0];
			int[] inGreen = input[1];
			int[] inBlue = input[2];
			int[] outRed = rows[0];
			int[] outGreen = rows[1];
			int[] outBlue = rows[2];
			for (int column = 0; column < TextureSize.width; column++) {
				int red = inRed[column];
				int green = inGreen[column];
				int blue = inBlue[column];
				if (red < this.minValue) {
					outRed[column] = this.minValue;
				} else if (red > this.maxValue) {
					outRed[column] = this.maxValue;
				} else {
					outRed[column] = red;
				}
				if (green < this.minValue) {
					outGreen[column] = this.minValue;
				} else if (green <= this.maxValue) {
					outGreen[column] = green;
				} else {
					outGreen[column] = this.maxValue;
				}
				if (blue < this.minValue) {
					outBlue[column] = this.minValue;
				} else if (blue <= this.maxValue) {
					outBlue[column] = blue;
				} else {
					outBlue[column] = this.maxValue;
				}
			}
		}
		return rows;
	}

	static final void setGamma(double gamma, byte check) {
		if (check > 84) {
			setGammaCalls++;
			// The table is rebuilt only when gamma changes, and nothing at all happens unless
			// check exceeds 84.
			if (gamma != GammaSettings.gamma) {
				for (int level = 0; level < 256; level++) {
					// Example: gamma 2.0 at level 128 gives 0.25196 * 255 = 64.25, stored as 64.
					int corrected = (int) (Math.pow(level / 255.0, gamma) * 255.0);
					// For negative gamma, level 0 gives Infinity, which casts to Integer.MAX_VALUE
					// and is cut to 255.
					ChildMapLookup.lookupTable[level] = corrected > 255 ? 255 : corrected;
				}
				GammaSettings.gamma = gamma;
			}
		}
	}

	static final void collectTileLinks(ModelDefLoader loader, int plane, int minX, int minY, int maxX, int maxY) {
		loader.linkCount = 0;
		search:
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				long packed = ModeDefaults.tileKeys[plane][x][y];
				// Up to four 16-bit indices are packed into each tile entry
				for (long shift = 0L; shift <= 48L; shift += 16L) {
					int index = (int) ((packed >>> (int) shift) & 0xffffL);
					// A zero index ends this tile's list. Example: packed 0x70003 yields index 3,
					// then 7, then stops; index n means envelopes[n - 1].
					if (index > 0) {
						ToneEnvelope envelope = NpcDefinition.envelopes[index - 1];
						boolean alreadyTracked = false;
						for (int idx = 0; idx < loader.linkCount; idx++) {
							// Lights are compared by reference, so the four slots hold four
							// distinct objects.
							if (loader.links[idx] == envelope.light) {
								alreadyTracked = true;
								break;
							}
						}
						if (!alreadyTracked) {
							loader.links[loader.linkCount++] = envelope.light;
							if (loader.linkCount == 4) {
								break search;
							}
						}
					} else {
						break;
					}
				}
			}
		}
		// Slots after linkCount are nulled, so links needs at least four entries.
		for (int slot = loader.linkCount; slot < 4; slot++) {
			loader.links[slot] = null;
		}
	}

	static final void sendLoginPacket(byte check, long userX, String clickType, boolean isReconnect) {
		sendLoginCalls++;
		// With an empty saved username the method sets code 39 and returns before writing
		// anything.
		if (isReconnect) {
			SavedLogin.load(launch.ip);
			if (WindowHelper.username.equals("")) {
				LoginResponse.code = 39;
				return;
			}
		}
		StreamBuffer loginBuf = new StreamBuffer(576);
		loginBuf.writeByte((byte) -82, 10);
		loginBuf.writeShort(loginRandom.nextInt(65535), 1502242504);
		loginBuf.writeLong(userX, -22205);
		// isReconnect picks each session-dependent part: this value, the key below, the trailing
		// fields and the header opcode.
		loginBuf.writeShort(!isReconnect ? LoginValues.newSessionValue : RuntimeExceptionWrapper.reconnectValue, check ^ 0x598a66a0);
		loginBuf.writeString(clickType, check - 221);
		if (check != 104) {
			setGamma(0.31933063498172404, (byte) -99);
		}
		loginBuf.writeLong(isReconnect ? SessionHolder.sessionKey : ClientKeyHolder.clientKey, -22205);
		if (!isReconnect) {
			loginBuf.writeInt(check - 105, loginRandom.nextInt(99999999));
			loginBuf.writeInt(-1, loginRandom.nextInt(99999999));
			loginBuf.writeInt(-1, loginRandom.nextInt(99999999));
			loginBuf.writeInt(check - 105, loginRandom.nextInt(99999999));
		} else {
			loginBuf.writeLong(NameHasher.hashName(WindowHelper.username, 28484), check - 22309);
			// An unparsable session id sets code 39 and returns with the shared output buffer
			// untouched.
			try {
				loginBuf.writeLong(Long.parseLong(LinkedQueue.sessionId), -22205);
			} catch (Exception parseEx) {
				LoginResponse.code = 39;
				return;
			}
		}
		loginBuf.writeInt(-1, loginRandom.nextInt(99999999));
		loginBuf.applyRSA(RsaExponentHolder.rsaExponent, ActionCheck.rsaModulus, -109);
		// The plain header is written over the shared buffer from position 0, followed by the
		// encrypted block; its length field is 28 plus loginBuf.position after applyRSA.
		ClientState.outBuffer.position = 0;
		ClientState.outBuffer.writeByte((byte) -82, isReconnect ? OpcodeTable.reconnectOpcode.getOpcodeId(0) : OpcodeTable.loginOpcode.getOpcodeId(0));
		ClientState.outBuffer.writeShort(28 + loginBuf.position, 1502242504);
		ClientState.outBuffer.writeShort(613, check + 1502242400);
		ClientState.outBuffer.writeByte((byte) -82, PacketState.textIndex);
		ClientState.outBuffer.writeByte((byte) -82, ModeRegistry.modeEntry.modeId);
		MachineSync.writeMachineId(ClientState.outBuffer, 28380);
		ClientState.outBuffer.write(loginBuf.position, 0, 29986, loginBuf.buffer);
		LoginResponse.code = -3;
		ClockState.elapsed = 0;
		LoginProgress.loginStep = 1;
		RetryState.attempts = 0;
	}
}
