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
}
