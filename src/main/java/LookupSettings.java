/**
 * Holds activeId, one static int that is zero until assigned.
 */
final class LookupSettings {
	static int activeId;
}
