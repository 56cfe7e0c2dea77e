import java.util.Arrays;

/**
 * The reference table of a cache index: per group its file ids, checksum, digest and version.
 * Arrays are indexed by group id and sized by size (the largest group id plus one).
 */
final class ChatLayout {
	static int selectedSlot = -1;
	static int cursorId = -1;
	int version;
	int size;
	int totalCount;
	int[] needed;
	int[] groupNameHashes;
	int[] crcs;
	byte[][] digests;
	int[] versions;
	int[] fileCounts;
	int[] fileCapacities;
	int[][] fileIds;
	int[][] fileNameHashes;

	/**
	 * data is the table as the file server sends it: a container, then a 2-byte version. The
	 * container must match crc and, when given, digest. It holds int version, short group count,
	 * then per group in ascending id order: short id, int name hash, int crc, 64-byte digest,
	 * int version, short file count and per file short id, int name hash.
	 */
	ChatLayout(byte[] data, int crc, byte[] digest) {
		int length = data.length - 2;
		CrcHolder.crc32.reset();
		CrcHolder.crc32.update(data, 0, length);
		if ((int) CrcHolder.crc32.getValue() != crc)
			throw new RuntimeException();
		if (digest != null && !Arrays.equals(digest, GradientTextureOp.computeDigest((byte) 0, length, 0, data)))
			throw new RuntimeException();
		StreamBuffer stream = new StreamBuffer(NoiseOperation.decompress((byte) 0, data));
		version = stream.readInt(0);
		totalCount = stream.readUnsignedShort((byte) 0);
		int start = stream.position;
		for (int i = 0; i < totalCount; i++) {
			size = stream.readUnsignedShort((byte) 0) + 1;
			stream.position += 76;
			int files = stream.readUnsignedShort((byte) 0);
			stream.position += files * 6;
		}
		needed = new int[size];
		groupNameHashes = new int[size];
		crcs = new int[size];
		digests = new byte[size][];
		versions = new int[size];
		fileCounts = new int[size];
		fileCapacities = new int[size];
		fileIds = new int[size][];
		fileNameHashes = new int[size][];
		stream.position = start;
		for (int i = 0; i < totalCount; i++) {
			int group = stream.readUnsignedShort((byte) 0);
			needed[group] = 1;
			groupNameHashes[group] = stream.readInt(0);
			crcs[group] = stream.readInt(0);
			stream.read(0, 0, 64, digests[group] = new byte[64]);
			versions[group] = stream.readInt(0);
			int count = fileCounts[group] = stream.readUnsignedShort((byte) 0);
			fileIds[group] = new int[count];
			fileNameHashes[group] = new int[count];
			for (int file = 0; file < count; file++) {
				int id = fileIds[group][file] = stream.readUnsignedShort((byte) 0);
				fileNameHashes[group][file] = stream.readInt(0);
				if (id >= fileCapacities[group])
					fileCapacities[group] = id + 1;
			}
		}
	}
}
