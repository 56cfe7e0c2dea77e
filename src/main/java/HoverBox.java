final class HoverBox {
	// Shades the box half transparent black; the framed kind also gets a white border.
	static final void draw(int height, int x, int width, int y, boolean framed, byte dummy) {
		ToolkitHolder.toolkit.fillRect(x, y, width, height, 0x80000000, 1);
		if (framed)
			ToolkitHolder.toolkit.drawRect(x, y, width, height, 0xffffffff, 0);
	}
}
