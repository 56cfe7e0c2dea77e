// A text with the size of the font it is drawn in.
final class TextLabel {
	String text;
	int size;

	TextLabel(String text, int size) {
		this.text = text;
		this.size = size;
	}
}
