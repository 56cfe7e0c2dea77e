final class NewsEntry {
	static DrawableSprite image;
	// The three lines of one news item, in the order the news file gives them.
	String title;
	String date;
	String text;

	NewsEntry(String title, String date, String text) {
		this.title = title;
		this.date = date;
		this.text = text;
	}
}
