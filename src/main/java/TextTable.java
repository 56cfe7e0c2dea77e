/**
 * A text shown to the player, one entry per language; languages without a translation use the
 * first entry. The statics hold the client's texts and some shared login and screen state.
 */
final class TextTable {
	private String[] texts;
	static int loginState;
	static int focusX;
	static int frameOffsetY;
	static TextTable active = new TextTable("Choose Option");
	static TextTable cancelText = new TextTable("Cancel");
	static TextTable moreOptionsLabel = new TextTable(" more options");
	static TextTable selectionLabel = new TextTable("Use");
	static TextTable nameTable = new TextTable("Take");
	static TextTable optionTable = new TextTable("Drop");
	static TextTable defaultText = new TextTable("Discard");
	static TextTable examineTable = new TextTable("Login to a members' server to use this object.");
	static TextTable thousandsSuffix = new TextTable("K");
	static TextTable millionsSuffix = new TextTable("M");
	static TextTable playerNotFound = new TextTable("Unable to find ");
	static TextTable panelTitle = new TextTable("Examine");
	static TextTable inspectOptionText = new TextTable("Examine");
	static TextTable textTable = new TextTable("Please wait...");
	static TextTable textTableA = new TextTable("Self");
	static TextTable textTableB = new TextTable("skill: ");
	static TextTable textTableC = new TextTable("rating: ");
	static TextTable textTableD = new TextTable("level: ");
	static TextTable actionLabels = new TextTable("Attack");
	static TextTable tileOptionText = new TextTable("Face here");

	final String getText(int language, byte dummy) {
		if (language < 0 || language >= texts.length || texts[language] == null)
			return texts[0];
		return texts[language];
	}

	TextTable(String... texts) {
		this.texts = texts;
	}
}
