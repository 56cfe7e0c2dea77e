/**
 * Holds per-sound settings decoded from an opcode stream: a target id, a range limit and step, two
 * variant values, and looped and muted flags, with defaults set in the constructor. decodeBlock
 * feeds opcodes to decodeField until a zero byte. The static side starts the audio chain in
 * initSound, prepares system clipboard access in initClipboard and owns shared hash tables and
 * caches that releaseResources drops.
 */
final class SoundSettings {
	static ArchiveIndex archiveIndex;

	static int updateCount;
	static boolean enabled = true;
	int variantA;
	int variantB;
	int rangeLimit;

	/* ========================= counters ========================= */

	static int decodeCount;
	static int readCount;
	static int clipboardCount;

	static int[] offsets = new int[32];

	static ModelCache modelCache;
	static NodeHashTable cache;
	static NodeHashTable npcTable = new NodeHashTable(64);
	/**
	 * The maximum heap size is shifted right by 20, which gives mebibytes; a 512 MiB heap gives
	 * 512.
	 */
	static int capacity = (int) (Runtime.getRuntime().maxMemory() >> 20);
	static LruCache soundCache = new LruCache(64);
	static {
		cache = new NodeHashTable(64);
	}

	int rangeStep;
	static int lastIndex = -1;
	boolean looped;
	boolean muted;

	public static void releaseResources(byte check) {
		cache = null;
		offsets = null;
		// cache and offsets are always dropped, but modelCache only when check exceeds 40.
		if (check > 40) {
			modelCache = null;
		}
	}

	static final void initSound(boolean isHeadless) {
		updateCount++;
		// The output is opened and the mixer is created even when headless. The rest of the chain
		// is built only when a real audio device is used.
		AudioHelper.openOutput(2, (byte) 82, PlayerActionSender.preferences.stereo, 22050);
		Texture.mixer = new SoundMixer();

		if (!isHeadless) {

			Texture.mixer.init(0, 128, 9);

			AudioOutput.output = SoundFactory.create(22050, AudioDeviceHolder.device, CanvasHolder.canvas, 84, 0);
			// The mixer must exist before attach, since the output pulls samples from it.
			AudioOutput.output.attach((byte) -105, Texture.mixer);

			SoundLoader.loadSounds(Texture.mixer, (byte) 128, SoundArchiveHolder.soundArchive,
					MidiArchiveHolder.midiArchive, PatchArchiveHolder.patchArchive);

			MusicStreamHolder.musicStream = SoundFactory.create(2048, AudioDeviceHolder.device, CanvasHolder.canvas, 66,
					1);
			ReverbHolder.reverb = new SoundEffect();
			MusicStreamHolder.musicStream.attach((byte) -105, ReverbHolder.reverb);

			// The request mixer is added as a child of the main mixer, so its channels play
			// through the same output.
			RequestQueue.mixer = new Mixer(22050, MixerConfig.maxMixerChannels);
			Texture.mixer.add(RequestQueue.mixer);
			MusicTrack.musicIndex = MusicArchiveHolder.archive.getGroupId("scape main", (byte) 87);
		}
	}

	private final void decodeField(byte mode, int opcode, int slot, StreamBuffer buf) {
		if (opcode == 1) {
			targetId = buf.readUnsignedShort((byte) -115);
			// 65535 is the unsigned-short value used for "no target", and it maps to -1, the same
			// value the constructor sets.
			if (targetId == 65535) {
				targetId = -1;
			}
		} else if (opcode == 2) {
			// Both values are stored plus one, so a stored 0 gives 1 and the value is never zero.
			rangeLimit = buf.readUnsignedShort((byte) -122) + 1;
			rangeStep = 1 + buf.readUnsignedShort((byte) -118);
		} else if (opcode == 3) {
			// Opcode 3 reads a byte and discards it.
			buf.readByte(false);
		} else if (opcode == 4) {
			variantA = buf.readUnsignedByte((byte) -98);
		} else if (opcode == 5) {
			variantB = buf.readUnsignedByte((byte) -128);
		} else if (opcode == 6) {
			looped = true;
		} else if (opcode == 7) {
			muted = true;
		}
		readCount++;

		// decodeBlock passes 39, so decoding never restarts sound. Any other mode calls
		// initSound(false) after each field.
		if (mode != 39) {
			initSound(false);
		}
	}

	final void decodeBlock(StreamBuffer buf, int check, int slot) {
		decodeCount++;

		// Only this exact check decodes anything. Any other value leaves the buffer unread.
		if (check == 16470) {
			while (true) {
				int opcode = buf.readUnsignedByte((byte) -82);
				if (opcode == 0) {
					break;
				}

				decodeField((byte) 39, opcode, slot, buf);
			}
		}
	}

	static final void initClipboard(byte check) {
		clipboardCount++;

		// A check above -117 drops the static cache table.
		if (check > -117) {
			cache = null;
		}

		if (ClipboardCheck.hasClipboard(-2)) {
			if (OverlayDefinition.names == null) {
				NameLoader.loadNames((byte) 118);
			}

			ClipboardStateHolder.clipboardState = 0;
			ClipboardFlagHolder.clipboardReady = true;

			// If fetching the system clipboard fails, the exception is ignored and
			// ClipboardHolder.clipboard keeps its previous value, while the ready flag set above
			// stays true.
			try {
				ClipboardHolder.clipboard = ClientHolder.instance.getToolkit().getSystemClipboard();
			} catch (Exception ignored) {

			}
		}
	}

	static int rangeDistance = 64;

	public SoundSettings() {
		rangeLimit = 64;
		rangeStep = 64;
		looped = false;
		muted = false;
		variantA = 2;
		variantB = 1;
		targetId = -1;
	}

	int targetId;
}
