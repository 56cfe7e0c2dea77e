/**
 * Holds one node list, created when the class loads and shared through a static field.
 */
final class MobSoundList {
	static NodeList2 sounds = new NodeList2();
}
