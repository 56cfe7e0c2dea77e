// One item of a ground pile: its item id and amount.
final class GroundItem extends GameObjectBase {
	int itemId;
	int amount;

	GroundItem(int id, int amount) {
		itemId = id;
		this.amount = amount;
	}
}
