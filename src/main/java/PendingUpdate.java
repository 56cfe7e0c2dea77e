/**
 * A queued loc change on one slot of a scene tile (see ClientState.updateObject);
 * DefinitionCache.flushPendingNodes applies it while it is active.
 */
final class PendingUpdate extends GameObjectBase {
	boolean active;
	int plane;
	int slot;
	int x;
	int y;
	int id = -1;
	int type;
	int rotation;
	int startCycle;
	int endCycle = -1;

	PendingUpdate(int plane, int slot, int x, int y) {
		this.plane = plane;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	// Once its start cycle is reached the change is made and stops being active.
	final void apply(byte unused) {
		if (GameClock.cycle < startCycle || MapRegion.current == null)
			return;
		MapRegion.current.setLoc(plane, x, y, slot, id, type, rotation);
		active = false;
	}
}
