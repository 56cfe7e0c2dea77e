/**
 * An abstract class with no members, so it cannot be created directly.
 */
abstract class Camera {
}
