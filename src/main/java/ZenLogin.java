import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Sign-in form drawn over the login screen from zen_login.png. All state is static, and geometry
 * is in source-art pixels, mapped to the screen through the scaled sign panel.
 */
final class ZenLogin {

	// ---------------- geometry taken from zen_login.png (1536x1024 source art) --------------------
	private static final int IMG_W = 1536, IMG_H = 1024;

	// input fields (full-resolution coordinates of the artwork)
	private static final int FIELD_X = 619, FIELD_W = 297, FIELD_H = 42;
	private static final int USER_Y = 527, PASS_Y = 613;
	private static final int TEXT_X = 657;			// first text pixel inside a field

	// login button
	private static final int BUTTON_X = 619, BUTTON_Y = 679, BUTTON_W = 297, BUTTON_H = 58;

	// remember-me: checkbox box + label
	private static final int BOX_X = 670, BOX_Y = 756, BOX_S = 21;
	/**
	 * Right edge of the checkbox label: 670 + 21 + 173 = 864.
	 */
	private static final int REMEMBER_X2 = BOX_X + BOX_S + 173;		// right edge of the remember-me row

	// --------------------------- scaled render geometry ---------------------------
	// Fixed base frame the art and the scaled sign panel are composed at.
	private static final int BASE_W = 765, BASE_H = 503;

	// bounds of the sign art, cropped out of the 1536x1024 source
	private static final int CROP_X0 = 560, CROP_Y0 = 445, CROP_X1 = 975, CROP_Y1 = 836;

	// scale of the cropped sign panel inside the base frame
	private static final double PANEL_SCALE = 0.72;

	private static final int USER_MAX = 12, PASS_MAX = 20;		// input length limits

	// ---------------- state ------------------------------------------------------------------
	private static BufferedImage art;
	/**
	 * Set before the first read, so a failed load is never retried and art stays null.
	 */
	private static boolean artTried;
	private static BufferedImage base;				// art and sign panel composed at the base size
	private static int offX, offY;					// base image position inside the window
	private static String user = "", pass = "";
	/**
	 * Must stay 0 or 1, because the key handler switches fields with focus ^= 1.
	 */
	private static int focus;						// 0 = username, 1 = password
	private static boolean remember = true;
	private static boolean hoverButton, hoverBox;
	private static boolean wasActive;
	private static String localMessage;				// client-side validation message
	private static DrawableSprite sprite;
	private static Object spriteCanvas;
	private static String spriteKey;

	private ZenLogin() {}

	// ---------------- loading ----------------------------------------------------------------
	private static BufferedImage art() {
		if (!artTried) {
			artTried = true;
			try {
				// Bundled in the jar.
				java.io.InputStream image = ZenLogin.class.getResourceAsStream("/zen_login.png");
				if (image != null) {
					try {
						art = ImageIO.read(image);
					} finally {
						image.close();
					}
				}

				// Otherwise look for the png on disk.
				String[] paths = {"zen_login.png", "../zen_login.png", "data/zen_login.png"};
				for (String path : paths) {
					// The jar resource wins; the disk paths are tried in order until one reads.
					if (art != null) {
						break;
					}

					if (new File(path).exists()) {
						art = ImageIO.read(new File(path));
					}
				}
			} catch (Exception ex) {
				// Logged once; loading is not retried.
				System.out.println("ZenLogin: could not read zen_login.png: " + ex);
			}

			// Without the art the form stays inactive.
			if (art == null) {
				System.out.println("ZenLogin: zen_login.png not found, using the cache's login screen");
			}
		}
		return art;
	}

	// ---------------- is the sign-in form on screen? ------------------------------------------
	static boolean active() {
		int state = LoginScreen.loginState;
		// The form shows only in login states 3, 5 and 6, and only when the art loaded.
		boolean active = (state == 3 || state == 5 || state == 6) && art() != null;

		// Prefill once when the screen comes up, not every frame.
		if (active && !wasActive) {
			user = WindowHelper.username == null ? "" : WindowHelper.username;
			pass = CredentialHolder.password == null ? "" : CredentialHolder.password;
			remember = SavedLogin.remember;
			// With a saved username, the caret starts in the password field.
			focus = user.length() == 0 ? 0 : 1;
			localMessage = null;
		}

		// Updated on every call, so the prefill runs only on the inactive-to-active edge. mouse()
		// and key() also call this, so either can trigger it.
		wasActive = active;
		return active;
	}

	/**
	 * Busy means not idle in state 3, or text or requests still pending. Input and the login
	 * button are ignored while busy.
	 */
	private static boolean busy() {
		return LoginScreen.loginState != 3
				|| TextTable.loginState != 0
				|| RequestQueue.pendingCount != 0;
	}

	// ---------------- draw ---------------------------------------------------------------------
	static void draw(Canvas2 gfx) {
		int width = Viewport.width;
		int height = ViewportBounds.height;
		if (width <= 0 || height <= 0 || gfx == null) {
			return;
		}

		boolean busy = busy();
		// The caret toggles every 530 ms and stays hidden while busy.
		boolean caret = !busy && ((System.currentTimeMillis() / 530) & 1) == 0;

		// Cache one complete frame; rebuild only when state, status or window size changes.
		String key = width + "x" + height + "|" + user + "|" + pass.length() + "|" + focus + "|" + caret + "|" + remember + "|"
				+ hoverButton + "|" + hoverBox + "|" + status();
		// Also rebuilds when a different canvas is passed in.
		if (sprite == null || spriteCanvas != gfx || !key.equals(spriteKey)) {
			sprite = gfx.createSprite(render(width, height, caret), 0, width, width, height);
			spriteCanvas = gfx;
			spriteKey = key;
		}

		sprite.draw(0, 0);
	}

	// Background art and sign panel, composed once at the base size.
	private static BufferedImage base() {
		// Built once and never invalidated. The art must already be loaded.
		if (base == null) {
			// scale = max(765/1536, 503/1024) = 0.498046875, so the art becomes 765x510. It is
			// drawn at y = (503-510)/2 = -3, which crops 3 rows at the top and 4 at the bottom.
			double scale = scale();
			int scaledW = (int) Math.ceil(IMG_W * scale), scaledH = (int) Math.ceil(IMG_H * scale);
			base = new BufferedImage(BASE_W, BASE_H, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = base.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.drawImage(downscale(art, scaledW, scaledH), (BASE_W - scaledW) / 2, (BASE_H - scaledH) / 2, scaledW, scaledH, null);

			// Scaled copy of the sign panel; its edges fade out over six pixels.
			int panelW = (int) Math.round((CROP_X1 - CROP_X0) * PANEL_SCALE);
			int panelH = (int) Math.round((CROP_Y1 - CROP_Y0) * PANEL_SCALE);
			BufferedImage panel = new BufferedImage(panelW, panelH, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = panel.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g2.drawImage(art.getSubimage(CROP_X0, CROP_Y0, CROP_X1 - CROP_X0, CROP_Y1 - CROP_Y0), 0, 0, panelW, panelH, null);
			g2.dispose();

			for (int y = 0; y < panelH; y++) {
				for (int x = 0; x < panelW; x++) {
					int edge = Math.min(Math.min(x, panelW - 1 - x), Math.min(y, panelH - 1 - y));
					if (edge < 6) {
						// Replaces the alpha rather than scaling it. Edge 0 gets 255*1/7 = 36 and
						// edge 5 gets 218; pixels six or more in keep the art's alpha.
						panel.setRGB(x, y, (panel.getRGB(x, y) & 0x00ffffff) | ((255 * (edge + 1) / 7) << 24));
					}
				}
			}
			g.drawImage(panel, (int) Math.round(panelX()), (int) Math.round(panelY()), null);
			g.dispose();
		}
		return base;
	}

	private static double scale() {
		// cover the base frame without letterboxing
		return Math.max(BASE_W / (double) IMG_W, BASE_H / (double) IMG_H);
	}

	// Sign panel centred horizontally in the base frame.
	private static double panelX() {
		// (765 - 298.8) / 2 = 233.1.
		return (BASE_W - (CROP_X1 - CROP_X0) * PANEL_SCALE) / 2.0;
	}

	private static double panelY() {
		// Fixed offset shared by base(), render() and iy(), so drawing and hit-testing stay
		// aligned.
		return 215.48000000000002;
	}

	private static int[] render(int width, int height, boolean caret) {
		// Centres the 765-wide base in the window, clamped to 0 for narrower windows. The base is
		// always pinned to the top.
		offX = Math.max(0, (width - BASE_W) / 2);
		offY = 0;
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(base(), offX, offY, null);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// Status text, centred just above the sign panel.
		String text = status();
		if (text != null) {
			g.setFont(new Font("Serif", Font.BOLD, 14));
			int strWidth = g.getFontMetrics().stringWidth(text);
			// 382 is BASE_W / 2, the horizontal centre of the base frame.
			int tx = offX + 382;
			// Baseline at 215 - 4 = 211 from the top. The backing box spans 195 to 217.
			int msgY = offY + (int) panelY() - 4;
			g.setColor(new Color(0, 0, 0, 185));
			g.fill(new RoundRectangle2D.Double(tx - strWidth / 2 - 12, msgY - 16, strWidth + 24, 22, 10, 10));
			g.setColor(statusColour());
			g.drawString(text, tx - strWidth / 2, msgY);
		}

		// Draw in source-art coordinates, mapped onto the scaled panel.
		g.translate(offX + panelX(), offY + panelY());
		g.scale(PANEL_SCALE, PANEL_SCALE);
		g.translate(-CROP_X0, -CROP_Y0);

		// input fields; the password is shown masked
		field(g, USER_Y, user, focus == 0, caret);
		StringBuilder masked = new StringBuilder();
		for (int i = 0; i < pass.length(); i++) {
			masked.append('*');
		}

		field(g, PASS_Y, masked.toString(), focus == 1, caret);

		// highlight the login button on hover, unless a login is in progress
		if (hoverButton && !busy()) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.14f));
			g.setColor(new Color(0xd8b4ff));
			g.fill(new RoundRectangle2D.Double(BUTTON_X + 10, BUTTON_Y + 9, BUTTON_W - 20, BUTTON_H - 18, 6, 6));
			// Restores plain source-over so later drawing is not faded to 14%.
			g.setComposite(AlphaComposite.SrcOver);
		}

		// remember-me unticked: paint the box's interior with its background colour, keeping the border.
		if (!remember) {
			// Colour sampled 4 px inside the box corner; the fill covers the 15x15 interior.
			g.setColor(new Color(art.getRGB(BOX_X + 4, BOX_Y + 4)));
			g.fillRect(BOX_X + 3, BOX_Y + 3, BOX_S - 6, BOX_S - 6);
		}

		if (hoverBox) {
			g.setColor(new Color(0xb070ff));
			g.setStroke(new BasicStroke(1.5f));
			g.drawRoundRect(BOX_X, BOX_Y, BOX_S, BOX_S, 4, 4);
		}

		g.dispose();

		// Sets the top byte of every pixel, so the returned array is fully opaque.
		int[] pixels = ((DataBufferInt) out.getRaster().getDataBuffer()).getData();
		for (int n = 0; n < pixels.length; n++) {
			pixels[n] |= 0xff000000;
		}
		return pixels;
	}

	private static void field(Graphics2D g, int y, String value, boolean focused, boolean caret) {
		if (focused) {
			g.setColor(new Color(150, 80, 230, 190));
			g.setStroke(new BasicStroke(2f));
			g.drawRoundRect(FIELD_X + 1, y + 1, FIELD_W - 2, FIELD_H - 2, 6, 6);
		}

		g.setFont(new Font("Serif", Font.PLAIN, 22));
		FontMetrics metrics = g.getFontMetrics();
		// Centres the text vertically in the 42 px field.
		int baseline = y + (FIELD_H + metrics.getAscent() - metrics.getDescent()) / 2;
		// 619 + 297 - 14 = 902, which leaves 245 px of text width after TEXT_X.
		int clip = FIELD_X + FIELD_W - 14;

		// Keep the end of long input visible.
		String shown = value;
		// Drops leading characters until the rest fits. An empty string ends the loop.
		while (shown.length() > 0 && metrics.stringWidth(shown) > clip - TEXT_X) {
			shown = shown.substring(1);
		}

		g.setColor(new Color(0xe4e0ec));
		g.drawString(shown, TEXT_X, baseline);
		if (focused && caret) {
			int cx = TEXT_X + metrics.stringWidth(shown) + 2;
			g.fillRect(cx, y + 10, 2, FIELD_H - 20);
		}
	}

	private static BufferedImage downscale(BufferedImage image, int w, int h) {
		BufferedImage cur = image;
		int width = image.getWidth(), height = image.getHeight();
		// Halves while both sides stay at or above the target. For 1536x1024 to 765x510 this gives
		// one pass to 768x512; the caller's drawImage does the final resize.
		while (width / 2 >= w && height / 2 >= h) {		// halving passes before the final resize
			width /= 2;
			height /= 2;
			BufferedImage next = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = next.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(cur, 0, 0, width, height, null);
			g.dispose();
			cur = next;
		}
		return cur;
	}

	// ---------------- text ---------------------------------------------------------------------
	private static String status() {
		// Until the client sits idle at the login screen, show connection progress.
		if (LoginScreen.loginState != 3 || TextTable.loginState != 0) {
			return "Connecting to server...";
		}

		// A local validation message takes precedence over the server reply code.
		if (localMessage != null) {
			return localMessage;
		}

		// -3, -2, 2 and any other negative code show nothing; unlisted non-negative codes show the
		// number. clearMessage() sets -2 to blank the text.
		switch (LoginResponse.code) {
			case -5: return "No response from the server.";
			case -4: return "Lost connection to the server.";
			case -3:
			case -2:
			case 2:  return null;                                                   // nothing to report
			case 3:  return "Invalid username or password.";
			case 4:  return "Your account has been disabled.";
			case 5:  return "Your account is already logged in.";
			case 6:  return "Project Zen has been updated - please restart the client.";
			case 7:  return "This world is full.";
			case 8:  return "Unable to connect: login server offline.";
			case 9:  return "Too many connections from your address.";
			case 10: return "Unable to connect: bad session id.";
			case 11: return "Login server rejected the session.";
			case 12:
			case 17: return "You need a members account to log in here.";
			case 13: return "Could not complete login - please try again.";
			case 14: return "The server is being updated - please wait.";
			case 16: return "Too many incorrect logins - please wait a few minutes.";
			case 18: return "Your account has been locked.";
			case 20: return "Invalid login server requested.";
			case 21: return "You have only just left another world - please wait.";
			case 22: return "Malformed login packet - please try again.";
			case 23: return "No reply from the login server.";
			case 24: return "Error loading your profile.";
			case 26: return "This computer's address has been blocked.";
			case 27: return "Service unavailable.";
			default:
				return (LoginResponse.code < 0) ? null : "Login failed (code " + LoginResponse.code + ").";
		}
	}

	private static Color statusColour() {
		// Pale yellow while connecting, red for errors.
		return (busy()) ? new Color(0xf0d890) : new Color(0xff8a8a);
	}

	// ---------------- input ----------------------------------------------------------------------
	private static int ix(int screenX) {
		// Inverse of the render transform. For example, 305 px right of offX gives (305 - 233.1) /
		// 0.72 = 99.9, floor 99, so x = 659, inside the fields.
		return (int) Math.floor((screenX - offX - panelX()) / PANEL_SCALE) + CROP_X0;
	}

	private static int iy(int screenY) {
		return (int) Math.floor((screenY - offY - panelY()) / PANEL_SCALE) + CROP_Y0;
	}

	private static boolean in(int px, int py, int x, int y, int width, int height) {
		// Half-open: the right and bottom edges are outside.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	// Mouse input while the form is active; returns true if the event was taken.
	static boolean mouse(MouseEvent event) {
		if (!active()) {
			return false;
		}
		int x = ix(event.getX());
		int y = iy(event.getY());
		hoverButton = in(x, y, BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H);
		// hover area of the remember-me checkbox and its label
		hoverBox = in(x, y, BOX_X - 4, BOX_Y - 4, REMEMBER_X2 - BOX_X + 8, BOX_S + 8);

		int id = event.getID();
		if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED
				|| id == MouseEvent.MOUSE_ENTERED || id == MouseEvent.MOUSE_EXITED) {
			// Motion updates hover but is not consumed, so the client still receives it.
			return false;
		}

		// Only a left-button press acts; other buttons and releases are still consumed below.
		if (id == MouseEvent.MOUSE_PRESSED && event.getButton() == MouseEvent.BUTTON1) {
			if (in(x, y, FIELD_X, USER_Y, FIELD_W, FIELD_H)) {
				focus = 0;
			} else if (in(x, y, FIELD_X, PASS_Y, FIELD_W, FIELD_H)) {
				focus = 1;
			} else if (hoverButton) {
				login();
			} else if (hoverBox) {
				remember = !remember;
				// Persisted at once, whereas login() only sets SavedLogin.remember.
				SavedLogin.setRemember(remember);
			}
		}

		// Consume it either way so the client underneath does not see it.
		event.consume();
		return true;
	}

	// Keyboard input while the form is active; returns true if the event was taken.
	static boolean key(KeyEvent event) {
		if (!active()) {
			return false;
		}

		// Consumed even while busy, so keys never reach the client during a login.
		event.consume();		// the client underneath does not get the key
		if (busy()) {
			return true;
		}

		int id = event.getID();
		if (id == KeyEvent.KEY_PRESSED) {
			int code = event.getKeyCode();
			if (code == KeyEvent.VK_TAB || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_UP) {
				// With two fields, Tab, Up and Down all just toggle.
				focus ^= 1;	// switch field
			} else if (code == KeyEvent.VK_ENTER) {
				if (focus == 0 && pass.length() == 0) {
					focus = 1;		// with no password yet, Enter just moves down
				} else {
					login();
				}
			} else if (code == KeyEvent.VK_BACK_SPACE) {
				if (focus == 0 && user.length() > 0) {
					user = user.substring(0, user.length() - 1);
				} else if (focus == 1 && pass.length() > 0) {
					pass = pass.substring(0, pass.length() - 1);
				}
				clearMessage();
			} else if (code == KeyEvent.VK_V && event.isControlDown()) {
				// Ctrl+V pastes clipboard text.
				try {
					String clip = (String) ClipboardHolder.clipboard.getData(DataFlavor.stringFlavor);
					// Each pasted character goes through type(), so the filters and length caps
					// apply and the excess is dropped.
					for (int n = 0; clip != null && n < clip.length(); n++) {
						type(clip.charAt(n));
					}
				} catch (Exception ignored) {}
			}
		} else if (id == KeyEvent.KEY_TYPED && !event.isControlDown()) {
			type(event.getKeyChar());
		}
		return true;
	}

	private static void type(char c) {
		if (focus == 0) {
			// Username: ASCII letters and digits, space, '_' and '-', at most 12. Other characters
			// are silently dropped.
			if (user.length() < USER_MAX && ((Character.isLetterOrDigit(c) && c < 128) || c == ' ' || c == '_' || c == '-')) {
				user += c;
				clearMessage();
			}
		} else if (pass.length() < PASS_MAX && c >= 32 && c < 127) {
			pass += c;
			clearMessage();
		}
	}

	private static void clearMessage() {
		localMessage = null;
		// Forget the last server reply too, so the message disappears while typing.
		LoginResponse.lastCode = -2;
		LoginResponse.code = -2;
	}

	private static void login() {
		if (busy()) {
			return;
		}

		// The trimmed username is written back; the password is never trimmed.
		user = user.trim();
		if (user.length() == 0) {
			localMessage = "Please enter your username.";
			focus = 0;
			return;
		}

		if (pass.length() == 0) {
			localMessage = "Please enter your password.";
			focus = 1;
			return;
		}

		// The form values are copied into the shared login fields before the flow starts.
		localMessage = null;
		SavedLogin.remember = remember;
		WindowHelper.username = user;
		CredentialHolder.password = pass;
		LoginProgress.loginStep = 0;
		StageHandler.changeStage(-22149, 6);		// start the login
	}
}
