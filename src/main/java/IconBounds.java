/**
 * The screen bounds of a drawn map object's model and label, kept so a click can be matched to
 * the object.
 */
final class IconBounds extends GameObjectBase {
	ProjectedObject object;
	int modelLeft;
	int modelTop;
	int modelRight;
	int modelBottom;
	int labelLeft;
	int labelTop;
	int labelRight;
	int labelBottom;

	IconBounds(ProjectedObject object) {
		this.object = object;
	}
}
