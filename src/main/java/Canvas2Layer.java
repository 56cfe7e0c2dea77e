final class Canvas2Layer {
	// The regions that NPCs were spawned from, in the order they were first loaded; the index is
	// the low 6 bits of each spawn's NPC index (AnimatedObjectBase.loadRegionObjects).
	static int[] trackedRegionIds = new int[64];
}
