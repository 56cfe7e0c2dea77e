/**
 * A client mode: the game the client runs (defaultMode) and the mode sent at login (modeEntry).
 */
final class ModeRegistry {
	int modeId;
	static ModeRegistry defaultMode = new ModeRegistry(0);
	static ModeRegistry modeEntry = new ModeRegistry(0);
	// Width of a tile in fine units, 1 << ColorLookup.tileShift (GridEntity).
	static int tileSize;

	// Definitions are stored 256 to an archive group: the group is the id shifted down 8 bits.
	static final int getArchiveId(int id, int dummy) {
		return id >>> 8;
	}

	// A new session starts with no targeting, selection, hover or pending interface state.
	static final void reset(int dummy) {
		TargetMode.active = false;
		SelectionMode.active = false;
		ActiveInterface.context = null;
		PendingRedraw.context = null;
		TooltipTarget.context = null;
		ClockState.hoverId = -1;
	}

	ModeRegistry(int modeId) {
		this.modeId = modeId;
	}
}
