/**
 * A named kind of source (for example "LOCAL"), compared by identity.
 */
final class ScopeType {
	static boolean scopeFlag;
	final String name;
	final int id;

	ScopeType(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
