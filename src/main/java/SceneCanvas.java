/**
 * Declares an abstract type with no members of its own.
 */
abstract class SceneCanvas {
}
