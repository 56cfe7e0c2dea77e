/**
 * The base (skeleton) that animation frames are written against: for each transform its type
 * (0 origin, 1 translate, 2 rotate, 3 scale, 5 alpha, 7 colour, ...), the vertex or face groups
 * it moves, the part mask it applies to and whether it also applies to attached effects.
 * Format: a count (as ZenFrames.count reads it), then per transform a type byte, a part-mask
 * short, an effect-flag byte and a group list (count as ZenFrames.count, then shorts).
 */
final class FrameTypes {
	int transformCount;
	int[] typeTable;
	int[][] groupLists;
	int[] partMasks;
	boolean[] affectsEffects;

	FrameTypes(byte[] data) {
		StreamBuffer buffer = new StreamBuffer(data);
		transformCount = ZenFrames.count(buffer, (byte) 0);
		typeTable = new int[transformCount];
		groupLists = new int[transformCount][];
		partMasks = new int[transformCount];
		affectsEffects = new boolean[transformCount];
		for (int i = 0; i < transformCount; i++) {
			typeTable[i] = buffer.readUnsignedByte((byte) 0);
			partMasks[i] = buffer.readUnsignedShort((byte) 0);
			affectsEffects[i] = buffer.readUnsignedByte((byte) 0) == 1;
			int[] groups = groupLists[i] = new int[ZenFrames.count(buffer, (byte) 0)];
			for (int j = 0; j < groups.length; j++)
				groups[j] = buffer.readUnsignedShort((byte) 0);
		}
	}
}
