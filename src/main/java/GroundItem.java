// One item of a ground pile: width holds the item id and height the amount.
final class GroundItem extends GameObjectBase {
	int width;
	int height;

	GroundItem(int id, int amount) {
		width = id;
		height = amount;
	}
}
