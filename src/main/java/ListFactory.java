final class ListFactory {
	// An empty list that doubles its room as it fills.
	static final StringList createStringList(byte dummy) {
		return new StringList(2, true);
	}
}
