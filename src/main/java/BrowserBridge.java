import java.applet.Applet;

/**
 * Calls into the page that hosts the applet through the host's JavaScript bridge
 * (netscape.javascript.JSObject.getWindow). A host without one makes every call throw, and the
 * callers catch that.
 */
final class BrowserBridge {
	private static Object window(Applet applet) throws Exception {
		Class<?> bridge = Class.forName("netscape.javascript.JSObject");
		return bridge.getMethod("getWindow", Applet.class).invoke(null, applet);
	}

	static final Object call(Applet applet, String function, byte unused, Object[] args) throws Exception {
		Object window = window(applet);
		return window.getClass().getMethod("call", String.class, Object[].class).invoke(window, function, args);
	}

	static final Object call(Applet applet, int unused, String function) throws Exception {
		return call(applet, function, (byte) 0, null);
	}

	static final void callJs(Applet applet, int unused, String function) throws Exception {
		call(applet, function, (byte) 0, null);
	}

	static final Object eval(Applet applet, int unused, String script) throws Exception {
		Object window = window(applet);
		return window.getClass().getMethod("eval", String.class).invoke(window, script);
	}

	static final void executeScript(String script, Applet applet, int unused) throws Exception {
		eval(applet, 0, script);
	}
}
