/**
 * The base (skeleton) that animation frames are written against: for each transform its type
 * (0 origin, 1 translate, 2 rotate, 3 scale, 5 alpha, 7 colour, ...), the vertex or face groups
 * it moves, the part mask it applies to and whether it also applies to attached effects.
 * Format: a count (as ZenFrames.count reads it), then per transform a type byte, a part-mask
 * short, an effect-flag byte and a group list (count as ZenFrames.count, then shorts).
 */
final class FrameTypes {
	int faceCount;
	int[] typeTable;
	int[][] faceData;
	int[] faceColors;
	boolean[] faceHidden;

	FrameTypes(byte[] data) {
		StreamBuffer buffer = new StreamBuffer(data);
		faceCount = ZenFrames.count(buffer, (byte) 0);
		typeTable = new int[faceCount];
		faceData = new int[faceCount][];
		faceColors = new int[faceCount];
		faceHidden = new boolean[faceCount];
		for (int i = 0; i < faceCount; i++) {
			typeTable[i] = buffer.readUnsignedByte((byte) 0);
			faceColors[i] = buffer.readUnsignedShort((byte) 0);
			faceHidden[i] = buffer.readUnsignedByte((byte) 0) == 1;
			int[] groups = faceData[i] = new int[ZenFrames.count(buffer, (byte) 0)];
			for (int j = 0; j < groups.length; j++)
				groups[j] = buffer.readUnsignedShort((byte) 0);
		}
	}
}
