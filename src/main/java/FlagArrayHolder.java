/**
 * The first CountHolder3.flagCount slots hold the NPC indexes whose update masks
 * FrameFlags.readNpcMasks reads, in order.
 */
final class FlagArrayHolder {
	static int[] flaggedNpcs = new int[1024];
}
