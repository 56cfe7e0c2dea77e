/**
 * Holds loadFlags, one static int that is zero until assigned.
 */
final class LoadFlagsHolder {
	static int loadFlags;
}
