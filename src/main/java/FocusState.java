/**
 * Holds focusIndex and selectedId, both -1 until code sets them.
 */
final class FocusState {
	static int focusIndex = -1;
	static int selectedId = -1;
}
