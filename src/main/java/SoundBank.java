/**
 * The instruments music is played with. Group p of the instrument archive describes MIDI program
 * p (file 0: unsigned short sample id, unsigned byte root key, unsigned byte volume 0-128);
 * group s of the sample archive holds sample s (file 0: signed 8-bit mono PCM at 22050 Hz).
 */
final class SoundBank {
	private ArchiveIndex instruments;
	private ArchiveIndex samples;
	private byte[][] sampleData = new byte[128][];
	private int[] rootKeys = new int[128];
	private int[] volumes = new int[128];

	SoundBank(ArchiveIndex instruments, ArchiveIndex samples) {
		this.instruments = instruments;
		this.samples = samples;
	}

	// True once program's instrument and sample are at hand; asks for them until they are.
	final boolean load(int program) {
		if (sampleData[program] != null)
			return true;
		byte[] instrument = instruments.getFile(program, 0, 1);
		if (instrument == null)
			return false;
		StreamBuffer buffer = new StreamBuffer(instrument);
		int sampleId = buffer.readUnsignedShort((byte) 0);
		rootKeys[program] = buffer.readUnsignedByte((byte) 0);
		volumes[program] = buffer.readUnsignedByte((byte) 0);
		sampleData[program] = samples.getFile(sampleId, 0, 1);
		return sampleData[program] != null;
	}

	final byte[] sample(int program) {
		return sampleData[program];
	}

	final int rootKey(int program) {
		return rootKeys[program];
	}

	final int volume(int program) {
		return volumes[program];
	}
}
