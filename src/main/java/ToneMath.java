final class ToneMath {
	/**
	 * Packs an envelope point again: the segment in the high byte, the interpolation in the low.
	 */
	static final int computeSample(int interpolation, int segment) {
		return segment | interpolation;
	}
}
