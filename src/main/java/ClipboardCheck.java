import java.awt.Toolkit;

final class ClipboardCheck {
	/**
	 * True when the system clipboard can be reached (not headless, not refused).
	 */
	static final boolean hasClipboard(int dummy) {
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
