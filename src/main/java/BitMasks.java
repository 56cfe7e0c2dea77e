final class BitMasks {
	static int height;

	// Archive groups hold 128 files each: the group of an id is its high bits.
	static final int archiveFor(byte dummy, int id) {
		return id >>> 7;
	}
}
