/**
 * Holds a fixed table of 100 NameEntry slots, all null at start.
 */
final class ChannelMembers {
	static NameEntry[] members = new NameEntry[100];
}
