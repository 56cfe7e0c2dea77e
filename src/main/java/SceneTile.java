final class SceneTile {
	int plane;
	int x;
	int y;
	// The wall (slot 0), the wall decoration (slot 1) and the ground decoration (slot 3).
	BoundaryEntity wall;
	DecorEntity wallDecor;
	// A second wall and a second wall decoration in slots 0 and 1 (PacketState.setLocHandlers,
	// WallDecorPlacement.addWallDecor).
	BoundaryEntity secondWall;
	DecorEntity secondDecor;
	// The interactive locs and actors standing on the tile (slot 2), as a linked list.
	WindowHelper entityLink;
	GroundEntity groundEntity;
	int entityFlags;
	LayeredGroundEntity groundStack;

	SceneTile(int plane, int x, int y) {
		this.plane = plane;
		this.x = x;
		this.y = y;
	}
}
