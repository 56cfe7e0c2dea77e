/**
 * A linkable pile node whose items list holds the pile's entries.
 */
final class GroundItemPile extends GameObjectBase {
	NodeList2 items = new NodeList2();
}
