import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

final class NewsEntry {
	// The news panel of the sign-in screen, made once the fetcher is ready (MapRegionValidator.clearCaches drops it).
	static DrawableSprite image;
	// The news of the sign-in screen, fetched once from the game server (NewsFetcher.isReady).
	static NewsFetcher fetcher;
	// The canvas image was made on and whether the news had come then.
	private static Canvas2 imageCanvas;
	private static boolean imageReady;
	// The three lines of one news item, in the order the news file gives them.
	String title;
	String date;
	String text;

	NewsEntry(String title, String date, String text) {
		this.title = title;
		this.date = date;
		this.text = text;
	}

	/**
	 * The news on the sign-in screen, above ZenLogin's sign panel (its form has no place of its
	 * own for news): "Loading news..." until the fetcher is ready, then each entry's title and
	 * date over its text; no panel when there are none.
	 */
	static final void draw(Canvas2 gfx) {
		if (fetcher == null) {
			fetcher = new NewsFetcher();
		}
		boolean ready = fetcher.isReady((byte) 79);
		int count = 0;
		while (ready && fetcher.getEntry(count, (byte) -80) != null) {
			count++;
		}
		if (ready && count == 0) {
			return;
		}
		if (image == null || imageCanvas != gfx || imageReady != ready) {
			BufferedImage panel = new BufferedImage(500, ready ? 12 + 40 * count : 30, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = panel.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(new Color(0, 0, 0, 185));
			g.fillRoundRect(0, 0, panel.getWidth(), panel.getHeight(), 10, 10);
			g.setFont(new Font("Serif", Font.BOLD, 14));
			g.setColor(new Color(0xf0d890));
			if (!ready) {
				g.drawString("Loading news...", 12, 20);
			}
			for (int i = 0; i < count; i++) {
				NewsEntry entry = fetcher.getEntry(i, (byte) -80);
				g.setFont(new Font("Serif", Font.BOLD, 14));
				g.setColor(new Color(0xf0d890));
				g.drawString(entry.title + "  -  " + entry.date, 12, 22 + 40 * i);
				g.setFont(new Font("Serif", Font.PLAIN, 13));
				g.setColor(new Color(0xe4e0ec));
				g.drawString(entry.text, 12, 40 + 40 * i);
			}
			g.dispose();
			image = gfx.createSprite(((java.awt.image.DataBufferInt) panel.getRaster().getDataBuffer()).getData(), 0, 500, 500, panel.getHeight());
			imageCanvas = gfx;
			imageReady = ready;
		}
		image.draw(Math.max(0, (Viewport.width - 765) / 2) + 132, 12);
	}
}
