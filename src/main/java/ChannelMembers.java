final class ChannelMembers {
	static NameEntry[] members;
}
