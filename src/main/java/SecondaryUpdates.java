/**
 * A shared NodeList2 queue, created once when the class loads.
 */
final class SecondaryUpdates {
	static NodeList2 queue = new NodeList2();
}
