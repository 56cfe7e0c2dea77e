/**
 * A text shown to the player, one entry per language; languages without a translation use the
 * first entry. The statics hold the client's texts and some shared login and screen state.
 */
final class TextTable {
	/**
	 * Holds one text per language, indexed by language number; entry 0 is the fallback getText
	 * uses.
	 */
	private String[] texts;
	/**
	 * StageHandler.changeStage sets this to 1 when it moves the client to stage 6.
	 */
	static int loginState;
	static int focusX;
	static int frameOffsetY;
	/**
	 * Each table below is built with exactly one entry, so getText returns that same text for
	 * every language.
	 */
	static TextTable chooseOptionText = new TextTable("Choose Option");
	static TextTable cancelText = new TextTable("Cancel");
	static TextTable moreOptionsLabel = new TextTable(" more options");
	static TextTable selectionLabel = new TextTable("Use");
	static TextTable takeText = new TextTable("Take");
	static TextTable dropText = new TextTable("Drop");
	static TextTable discardText = new TextTable("Discard");
	static TextTable membersObjectText = new TextTable("Login to a members' server to use this object.");
	static TextTable thousandsSuffix = new TextTable("K");
	static TextTable millionsSuffix = new TextTable("M");
	static TextTable playerNotFound = new TextTable("Unable to find ");
	static TextTable panelTitle = new TextTable("Examine");
	static TextTable inspectOptionText = new TextTable("Examine");
	static TextTable pleaseWaitText = new TextTable("Please wait...");
	static TextTable selfText = new TextTable("Self");
	static TextTable skillText = new TextTable("skill: ");
	static TextTable ratingText = new TextTable("rating: ");
	static TextTable levelText = new TextTable("level: ");
	static TextTable attackText = new TextTable("Attack");
	static TextTable tileOptionText = new TextTable("Face here");

	/**
	 * A language below zero, at or beyond the number of entries, or with a null entry gives entry
	 * 0. For example, with the single entry "Cancel", language 2 gives "Cancel".
	 */
	final String getText(int language, byte dummy) {
		if (language < 0 || language >= texts.length || texts[language] == null)
			return texts[0];
		return texts[language];
	}

	/**
	 * The texts are passed in language order, and the first one serves as the fallback.
	 */
	TextTable(String... texts) {
		this.texts = texts;
	}
}
