final class DrawState {
	static int activeIndex = -1;
	static int passCount;
	static int targetParam = -1;

	// Ids are split into groups of 128 files; this is the group (WindowHelper.mask127 gives the file).
	static final int getFileIndex(boolean dummy, int id) {
		return id >>> 7;
	}
}
