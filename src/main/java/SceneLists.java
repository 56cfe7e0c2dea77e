/**
 * Holds a shared NodeList2 reference that stays null until one is assigned.
 */
final class SceneLists {
	static NodeList2 entityList;
}
