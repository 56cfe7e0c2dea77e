/**
 * Holds one int value as a GameObjectBase node, with static archive and opcode references that
 * reset sets to null.
 */
final class IntValueNode extends GameObjectBase {
	static ArchiveIndex archiveIndex;
	int value;
	static int sentinel = -1;
	static boolean loaded = false;

	public IntValueNode() {
		/* empty */
	}

	static int counter = 0;
	static OutgoingOpcode opcode = new OutgoingOpcode(2, -1);

	IntValueNode(int i) {
		value = i;
	}

	public static void reset(byte check) {
		archiveIndex = null;
		opcode = null;
		if (check >= -87)
			reset((byte) -8);
	}
}
