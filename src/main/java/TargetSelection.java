final class TargetSelection {
	/**
	 * Packs the scene tile x (bits 0-6) and y (bits 7-13), the loc's shape type (bits 14-18) and
	 * its id (upper 32 bits) into one menu key.
	 */
	static final long computeObjectHash(int dummy, int x, Interface6 object, int y) {
		return (long) object.getId(-5582) << 32 | (object.getObjectKind((byte) 37) & 0x1f) << 14 | (y & 0x7f) << 7 | x & 0x7f;
	}
}
