final class GlSupport {
	// GL runs through the native binding, which exists only for the systems that have a library name.
	static final boolean isAvailable(boolean dummy) {
		return BrowserLink.getNativeLibraryName(false, "jaggl") != null;
	}
}
