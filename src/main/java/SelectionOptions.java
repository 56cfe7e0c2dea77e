/**
 * One option of the ordered list PathUtils.advanceSelection steps through (values, first to last);
 * getIndex gives its place in the list.
 */
final class SelectionOptions {
	static SelectionOptions[] values = { new SelectionOptions(0), new SelectionOptions(1) };
	private final int index;

	private SelectionOptions(int index) {
		this.index = index;
	}

	final int getIndex(int dummy) {
		return index;
	}
}
