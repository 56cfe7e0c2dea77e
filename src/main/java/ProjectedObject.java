/**
 * A map element placed for drawing: its definition id, its world and screen positions, which
 * model it shows and the key the map's focus is compared with.
 */
final class ProjectedObject extends GameObjectBase {
	int typeId;
	int worldX;
	int worldY;
	int screenX;
	int screenY;
	boolean useSecondary;
	int idKey;
}
