/**
 * Static holder for a GroundEntity array, null until set, and a flag.
 */
final class SceneState {
	static GroundEntity[] groundEntities;
	static boolean skipTransition;
}
