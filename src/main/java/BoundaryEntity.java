// A wall on a tile.
abstract class BoundaryEntity extends SceneEntity {
	// The location (object definition) id of the wall.
	int objectId;
}
