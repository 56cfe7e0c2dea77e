/**
 * Holds a shared array of Grounds, null until one is assigned.
 */
final class SceneGround {
	static Ground[] heightMaps;
}
