/**
 * Another static ScopeType slot, separate from ScopeRegistry's, null until assigned.
 */
final class ScopeRegistryB {
	static ScopeType scope;
}
