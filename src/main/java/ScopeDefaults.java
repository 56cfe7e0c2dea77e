/**
 * Holds one static int, defaultScope, which stays zero until assigned.
 */
final class ScopeDefaults {
	static int defaultScope;
}
