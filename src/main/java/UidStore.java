/**
 * One shared ColorLookup reference, null until something assigns it.
 */
final class UidStore {
	static ColorLookup uidFile;
}
