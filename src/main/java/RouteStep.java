/**
 * A queued item-icon draw: the item (itemId), its count and the icon's outline level, mode and
 * shadowColor; flagged icons are drawn wearing the local player's appearance.
 */
final class RouteStep extends GameObjectBase {
	boolean flagged;
	int itemId;
	int level;
	int mode;
	int count;
	int shadowColor;
}
