// A wall decoration on a tile.
abstract class DecorEntity extends SceneEntity {
	// The location (object definition) id of the decoration.
	int objectId;
}
