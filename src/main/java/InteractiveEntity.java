// A location or actor standing on one or more tiles.
abstract class InteractiveEntity extends SceneEntity {
}
