/**
 * One shared NodeList2, created once when the class first loads.
 */
final class VisibleIcons {
	static NodeList2 icons = new NodeList2();
}
