/**
 * A third static ScopeType slot, independent of the others, initially null.
 */
final class ScopeRegistryC {
	static ScopeType scope;
}
