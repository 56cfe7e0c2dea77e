/**
 * Holds two shared int settings, both zero until they are set.
 */
final class SceneDefaults {
	static int fogColour;
	static int heightMask;
}
