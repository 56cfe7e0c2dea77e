/**
 * Holds one static int, sizeIndex, which stays zero until assigned.
 */
final class SceneSettings {
	static int sizeIndex;
}
