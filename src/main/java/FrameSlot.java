// A slot of a FrameCache: the frame index it holds and the buffer it uses.
final class FrameSlot extends GameObjectBase {
	int index;
	int slot;

	FrameSlot(int index, int slot) {
		this.index = index;
		this.slot = slot;
	}
}
