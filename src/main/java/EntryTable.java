/**
 * Holds 100 table entry slots, all null until filled.
 */
final class EntryTable {
	static TableEntry[] entries = new TableEntry[100];
}
