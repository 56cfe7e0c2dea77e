/*
 * Holds a static Applet reference and a startEyeY value, both unset initially.
 */
import java.applet.Applet;

final class AppletHolder {
	static Applet applet;
	static int startEyeY;
}
