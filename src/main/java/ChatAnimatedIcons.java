/*
 * Decodes a Base64 GIF into per-frame pixel arrays sized to a fixed icon box, and animates
 * registered frame sets by swapping sprites on a timer. The frames method rebuilds each full frame
 * on a canvas the size of the GIF's logical screen, then copies it into the box. It appends one
 * delay in milliseconds per frame to the caller's list. The register method replaces the shared
 * frame, delay and slot arrays under the class lock, and starts a single daemon timer on its first
 * call. Every 30 ms that timer writes the frame due now into the PaletteHolder.sprites slot for
 * each icon.
 */
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class ChatAnimatedIcons
{
	static int[][] frames(String base64Data, int w, int h, List<Integer> delaysMs)
	{
		try
		{
			byte[] data = Base64.getDecoder().decode(base64Data);
			ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			// A stream in memory: the one ImageIO makes may cache in a file, which nothing closes.
			reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)));
			// Passing true makes the reader scan the whole stream, so the count is exact.
			int numImages = reader.getNumImages(true);
			BufferedImage first = reader.read(0);
			int screenWidth = first.getWidth();
			int screenHeight = first.getHeight();
			// The logical screen size, when present, replaces the first frame's size, because
			// later frames may be smaller patches placed at an offset.
			Node root = reader.getStreamMetadata() == null
				? null
				: reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
			if (root != null)
			{
				for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling())
				{
					if (node.getNodeName().equals("LogicalScreenDescriptor"))
					{
						screenWidth = Integer.parseInt(((Element) node).getAttribute("logicalScreenWidth"));
						screenHeight = Integer.parseInt(((Element) node).getAttribute("logicalScreenHeight"));
					}
				}
			}
			BufferedImage composite = new BufferedImage(screenWidth, screenHeight, BufferedImage.TYPE_INT_ARGB);
			int[][] frameArrays = new int[numImages][];
			for (int i = 0; i < numImages; i++)
			{
				BufferedImage raw = reader.read(i);
				Node imageMetadata = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				int left = 0;
				int top = 0;
				// These defaults apply when a frame has no graphic control extension.
				int delay = 100;
				String disposal = "none";

				for (Node node = imageMetadata.getFirstChild(); node != null; node = node.getNextSibling())
				{
					if (node.getNodeName().equals("ImageDescriptor"))
					{
						left = Integer.parseInt(((Element) node).getAttribute("imageLeftPosition"));
						top = Integer.parseInt(((Element) node).getAttribute("imageTopPosition"));
					}
					if (node.getNodeName().equals("GraphicControlExtension"))
					{
						// GIF delays are in hundredths of a second, so 5 becomes 50 ms.
						delay = Integer.parseInt(((Element) node).getAttribute("delayTime")) * 10;
						disposal = ((Element) node).getAttribute("disposalMethod");
					}
				}

				// The canvas is never cleared between frames unless the disposal method asks for
				// it, so each frame paints over the pixels left by the previous ones.
				Graphics2D disposalGraphics = composite.createGraphics();
				disposalGraphics.drawImage(raw, left, top, null);
				disposalGraphics.dispose();

				int[] pixels = new int[w * h];
				// The canvas is centred across the box and aligned to its bottom: a 28x28 screen
				// in a 32x32 box gives dx=2 and dy=4. A wider screen gives a negative offset, and
				// the bounds check clips it.
				int dx = (w - screenWidth) / 2;
				int dy = h - screenHeight;
				for (int py = 0; py < screenHeight; py++)
				{
					for (int px = 0; px < screenWidth; px++)
					{
						int tx = dx + px;
						int ty = dy + py;
						if (tx < 0 || ty < 0 || tx >= w || ty >= h)
						{
							continue;
						}
						int argb = composite.getRGB(px, py);
						// Alpha is forced to fully transparent or fully opaque, with 128 as the
						// cut-off.
						boolean transparent = ((argb >>> 24) & 0xff) < 128;
						pixels[ty * w + tx] = transparent ? 0 : (argb | 0xff_00_00_00);
					}
				}
				frameArrays[i] = pixels;
				// A zero delay is stored as 100 ms.
				delaysMs.add(delay <= 0 ? 100 : delay);

				// The clear comes after the frame is copied, so it only affects the frames that
				// follow.
				if (disposal.equals("restoreToBackgroundColor"))
				{
					Graphics2D clearGraphics = composite.createGraphics();
					clearGraphics.setComposite(AlphaComposite.Clear);
					clearGraphics.fillRect(left, top, raw.getWidth(), raw.getHeight());
					clearGraphics.dispose();
				}
			}
			reader.dispose();
			return frameArrays;
		}
		catch (Exception e)
		{
			// Any failure returns an empty array of frames.
			e.printStackTrace();
			return new int[0][];
		}
	}

	private static DrawableSprite[][] sprites = {};
	private static int[][] delaysMs = {};
	private static int[] slots = {};
	private static boolean started;

	static synchronized void register(DrawableSprite[][] spriteFrames, int[][] spriteDelaysMs, int[] spriteSlots)
	{
		sprites = spriteFrames;
		delaysMs = spriteDelaysMs;
		slots = spriteSlots;
		// Later calls only swap the arrays, and the running timer reads them on its next tick.
		if (started)
		{
			return;
		}
		started = true;
		new Timer("chat-icon-animation", true).scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				// The three arrays as one register call left them.
				DrawableSprite[][] sprites;
				int[][] delaysMs;
				int[] slots;
				synchronized (ChatAnimatedIcons.class)
				{
					sprites = ChatAnimatedIcons.sprites;
					delaysMs = ChatAnimatedIcons.delaysMs;
					slots = ChatAnimatedIcons.slots;
				}
				DrawableSprite[] snapshot = PaletteHolder.sprites;
				if (snapshot == null)
				{
					return;
				}
				long now = System.currentTimeMillis();
				for (int s = 0; s < sprites.length; s++)
				{
					if (sprites[s].length == 0 || slots[s] >= snapshot.length)
					{
						continue;
					}
					int total = 0;
					for (int delay : delaysMs[s])
					{
						total += delay;
					}
					// Frames are chosen by wall-clock position in the cycle, so all icons with the
					// same delays stay in step.
					long t = now % Math.max(1, total);
					int frame = 0;
					// With delays 100, 200, 300 and t=350, the loop subtracts 100 and then 200,
					// stopping on frame 2 with 50 left. The last frame catches any remainder.
					while (frame < delaysMs[s].length - 1 && t >= delaysMs[s][frame])
					{
						t -= delaysMs[s][frame];
						frame++;
					}
					snapshot[slots[s]] = sprites[s][frame];
				}
			}
		}, 0, 30);
	}
}
