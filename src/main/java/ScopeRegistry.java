/**
 * Holds one static ScopeType reference, null until some code assigns it.
 */
final class ScopeRegistry {
	static ScopeType scope;
}
