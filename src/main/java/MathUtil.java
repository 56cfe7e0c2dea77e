final class MathUtil {
	// Packs two 16-bit values into one int, high then low.
	static final int combine(int high, int low) {
		return high << 16 | low & 0xffff;
	}
}
