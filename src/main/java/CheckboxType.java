/**
 * The game a cache and its loaders belong to (name and id). compassType is the interface render
 * type of the compass, checkboxCount a count that menus keep.
 */
final class CheckboxType {
	static int compassType = 1339;
	static int checkboxCount;
	String name;
	int id;

	CheckboxType(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
