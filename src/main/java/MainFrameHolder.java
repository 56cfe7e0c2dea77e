/*
 * Holds mainFrame, one static AWT Frame reference, null until assigned.
 */
import java.awt.Frame;

final class MainFrameHolder {
	static Frame mainFrame;
}
