final class SelectionState {
	static ClickContext context;
	static SelectionOptions current = SelectionOptions.values[0];
	static int selectedId;
	static int selectedIndex = -1;

	/**
	 * Shows a message box with the text, and the second text on a line below it when there is one.
	 */
	static final void showMessage(int dummy, String secondText, String text, boolean flush) {
		WindowHelper.drawMessageBox(secondText == null || secondText.length() == 0 ? text : text + "<br>" + secondText, DefaultFont.font, 33, flush);
	}
}
