/**
 * A fourth static ScopeType slot, independent of the others, initially null.
 */
final class ScopeRegistryD {
	static ScopeType scope;
}
