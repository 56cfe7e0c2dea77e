/**
 * Holds four numeric properties read from a StreamBuffer as opcode-tagged fields, plus static
 * loaders for model data and music. decode reads unsigned-byte opcodes until a zero, and
 * decodeField consumes the value for opcodes 1 to 4. loadMusic moves a pending music start forward
 * and returns true only once playback has begun.
 */
final class PropertyReader {
	int offset;
	int maxValue = 2048;
	int type = 0;
	int scale = 2048;
	static int readCount;
	static int loadCount;
	static int decodeFieldCount;
	static int loadMusicCount;

	/**
	 * Unknown opcodes consume no bytes, so the byte after one is read as the next opcode.
	 */
	private final void decodeField(int opcode, byte check, StreamBuffer buffer) {
		if (check != -68) {
			this.decodeField(-96, (byte) 84, null);
		}
		decodeFieldCount++;
		if (opcode == 1) {
			this.type = buffer.readUnsignedByte((byte) -78);
		} else if (opcode == 2) {
			this.maxValue = buffer.readUnsignedShort((byte) -113);
		} else if (opcode == 3) {
			this.scale = buffer.readUnsignedShort((byte) -125);
		} else if (opcode == 4) {
			this.offset = buffer.readShort(2);
		}

	}

	/**
	 * Returns null when the archive has no data for that group and file.
	 */
	static final ModelData loadArchive(ArchiveIndex archive, int group, int check, int file) {
		loadCount++;
		byte[] data = archive.getFile(group, file, check ^ 1);
		if (data == null) {
			return null;
		} else {
			return check != 0 ? null : new ModelData(data);
		}
	}

	final void decode(StreamBuffer buffer, boolean reset) {
		if (reset) {
			this.type = -105;
		}

		readCount++;
		// opcode 0 ends the property list
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -106);
			if (opcode == 0) {
				return;
			}

			this.decodeField(opcode, (byte) -68, buffer);
		}
	}

	/**
	 * Returns false while it is still waiting: the stage is not 2, the track is not loaded yet, or
	 * the player has not finished preparing. Callers therefore poll it repeatedly. Both success
	 * and an exception clear the pending track, archive and sound bank and reset the stage to 0.
	 */
	static final boolean loadMusic(int check) {
		loadMusicCount++;
		if (check != 21111) {
			return true;
		} else {
			try {
				if (MusicState.stage != 2) {
					return false;
				}

				if (TrackHolder.pendingTrack == null) {
					TrackHolder.pendingTrack = MusicTrack.load(LoadState.musicArchive,
							TrackIds.trackId, CounterHolder.trackFile);
					if (TrackHolder.pendingTrack == null) {
						return false;
					}
				}

				if (SoundBankHolder.soundBank == null) {
					SoundBankHolder.soundBank = new SoundBank(InstrumentArchives.instrumentArchive, SampleArchives.sampleArchive);
				}

				if (!Audio.musicPlayer.prepare(TrackHolder.pendingTrack,
						SoundBankHolder.soundBank, 22050, (byte) -20, PatchArchives.patchArchive)) {
					return false;
				}

				Audio.musicPlayer.reset(-34);
				Audio.musicPlayer.setVolume(2, AudioSettings.musicVolume);
				Audio.musicPlayer.play(ArchiveIndex.loopMusic,
						TrackHolder.pendingTrack, (byte) 14);
				LoadState.musicArchive = null;
				SoundBankHolder.soundBank = null;
				MusicState.stage = 0;
				TrackHolder.pendingTrack = null;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Audio.musicPlayer.stop(check - 21235);
				TrackHolder.pendingTrack = null;
				MusicState.stage = 0;
				LoadState.musicArchive = null;
				SoundBankHolder.soundBank = null;
				return false;
			}
		}
	}

	public PropertyReader() {
		this.offset = 0;
	}
}
