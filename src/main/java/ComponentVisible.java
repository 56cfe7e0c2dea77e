/**
 * A set of on/off flags of a given size. The statics are the interface slots drawn this frame
 * (rendered) and the direction bits of the last NPC step (movementFlags: 4 +x, 8 -x, 1 +y, 2 -y).
 */
final class ComponentVisible {
	static boolean[] rendered = new boolean[100];
	static int movementFlags;
	boolean[] flags;

	static final ComponentVisible create(int size) {
		ComponentVisible set = new ComponentVisible();
		set.flags = new boolean[size];
		return set;
	}
}
