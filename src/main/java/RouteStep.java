/**
 * A queued item-icon draw: the item (direction), its count (distance) and view angles (cost, stepY,
 * stepX); flagged icons are drawn wearing the local player's appearance.
 */
final class RouteStep extends GameObjectBase {
	boolean flagged;
	int direction;
	int cost;
	int stepY;
	int distance;
	int stepX;
}
