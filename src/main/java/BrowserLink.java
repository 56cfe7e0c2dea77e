/*
 * Opens a URL through the applet in one of four ways and returns an AsyncRequest whose status
 * records the outcome. The class also maps a library base name to the native file name for the
 * current OS, tests whether a char is an ASCII letter, and combines three flag tests into one
 * answer. Each instance pairs a Canvas2 with a cache id and hands that id back to the canvas when
 * it is finalized. The static counters only count calls.
 */
import java.net.URL;

final class BrowserLink {
	private Canvas2 canvas;
	static int finalizeCount;
	static int charCheckCount;
	int cacheId;
	static int urlCount;
	static int libNameCount;
	static MapRegionValidator regionValidator;
	static int flagCheckCount;
	static int zeroValue;
	static int[] skipChars;

	static {
		zeroValue = 0;
		regionValidator = new MapRegionValidator(14, 0, 4, 1);
		skipChars = new int[]{32, 39, 44, 47};
	}

	@Override
	protected final void finalize() throws Throwable {
		++finalizeCount;
		// Runs only when the garbage collector finalizes this object, so the time at which the id
		// is released is not predictable.
		canvas.releaseResource(cacheId, -111);
		super.finalize();
	}

	static final boolean isLetter(int mode, char c) {
		if (mode != -123) {
			skipChars = null;
		}

		++charCheckCount;
		// Only the ASCII ranges pass, so digits, spaces and accented letters such as 'é' return
		// false.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' ? true : false;
	}

	// Maps a base library name to the native file name used on the current OS.
	static final String getNativeLibraryName(boolean check, String name) {
		if (check) {
			isAllowedChar(-80, 121, 61);
		}

		++libNameCount;
		// The prefixes are tested in the order win, linux, mac, and the test is case-sensitive.
		// "net" gives "net.dll" on Windows, "libnet.so" on Linux and "libnet.jnilib" on Mac, and
		// any other OS name gives null, which callers must handle.
		if (ClassLoaderHelper.osName.startsWith("win")) {
			return name + ".dll";
		} else if (!ClassLoaderHelper.osName.startsWith("linux")) {
			return ClassLoaderHelper.osName.startsWith("mac") ? "lib" + name + ".jnilib" : null;
		} else {
			return "lib" + name + ".so";
		}
	}

	static final AsyncRequest openUrl(String url, int guard, int mode,
			ClassLoaderHelper helper) {
		if (guard <= 125) {
			regionValidator = null;
		}

		++urlCount;
		if (mode == 0) {
			// In mode 0 the returned request and its status come from the helper, not from this
			// method.
			return helper.requestUrl((byte) 78, url);
		} else if (mode == 1) {
			try {
				// The URL is resolved against the applet's code base. Status 1 means the call
				// returned, and status 2 means any Throwable was caught, including a malformed
				// URL.
				BrowserBridge.call(AppletHolder.applet, "openjs", (byte) 127,
						new Object[]{new URL(AppletHolder.applet.getCodeBase(), url).toString()});
				AsyncRequest request = new AsyncRequest();
				request.status = 1;
				return request;
			} catch (Throwable e) {
				AsyncRequest request = new AsyncRequest();
				request.status = 2;
				return request;
			}
		} else if (mode == 2) {
			try {
				AppletHolder.applet.getAppletContext()
						.showDocument(new URL(AppletHolder.applet.getCodeBase(), url), "_blank");
				AsyncRequest request = new AsyncRequest();
				request.status = 1;
				return request;
			} catch (Exception e) {
				AsyncRequest request = new AsyncRequest();
				request.status = 2;
				return request;
			}
		} else if (mode == 3) {
			try {
				// Any failure of the "loggedout" call is ignored, so the navigation below still
				// happens.
				BrowserBridge.eval(AppletHolder.applet, 10049, "loggedout");
			} catch (Throwable e) {
			}

			try {
				AppletHolder.applet.getAppletContext()
						.showDocument(new URL(AppletHolder.applet.getCodeBase(), url), "_top");
				AsyncRequest request = new AsyncRequest();
				request.status = 1;
				return request;
			} catch (Exception e) {
				AsyncRequest request = new AsyncRequest();
				request.status = 2;
				return request;
			}
		} else {
			// Modes outside 0 to 3 are rejected.
			throw new IllegalArgumentException();
		}
	}

	BrowserLink(Canvas2 canvas, int unused, int cacheId) {
		this.cacheId = cacheId;
		this.canvas = canvas;
	}

	public static void releaseStatics(int guard) {
		skipChars = null;
		regionValidator = null;
		if (guard != -4) {
			skipChars = null;
		}
	}

	static final boolean isAllowedChar(int mask, int flags, int check) {
		int unusedRemainder = 59 % ((-23 - check) / 53);

		++flagCheckCount;
		// The expression parses as (a | b) || c. The bit test on 0x70000 and hasFlagMask are
		// therefore both evaluated, and FlagTable.hasFlag runs only when both are false.
		return (flags & 0x70000) != 0 | NpcDefinition.hasFlagMask(flags, mask, 52)
				|| FlagTable.hasFlag(flags, (byte) 116, mask) ? true : false;
	}
}
