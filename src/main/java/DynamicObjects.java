/**
 * Holds the shared object array; DynamicObjectCount.count tracks how many entries are used.
 */
final class DynamicObjects {
	static SceneObject[] objects;
}
