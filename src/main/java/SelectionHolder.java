/**
 * Holds one static ClickContext reference, selected, null until assigned.
 */
final class SelectionHolder {
	static ClickContext selected;
}
