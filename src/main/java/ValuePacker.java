final class ValuePacker {
	// high in the upper 32 bits, low in the lower 32.
	static final long pack(int high, int low, byte dummy) {
		return (long) high << 32 | low & 0xffffffffL;
	}
}
