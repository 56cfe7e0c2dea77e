/**
 * One shared NodeList2, created once when the class first loads.
 */
final class UpdateQueues {
	static NodeList2 primary = new NodeList2();
}
