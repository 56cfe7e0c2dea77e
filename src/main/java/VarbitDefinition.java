// A varbit: bits lowBit to highBit of one player variable (varp) of the store that owns it.
final class VarbitDefinition {
	ClientState owner;
	int varp;
	int lowBit;
	int highBit;

	final int mask() {
		int width = highBit - lowBit;
		return width == 31 ? -1 : (1 << width + 1) - 1;
	}

	// Writes value into the varbit's bits of its varp, leaving the other bits as they are.
	final void applyValue(int value, byte unused) {
		int mask = mask() << lowBit;
		owner.varps[varp] = owner.varps[varp] & ~mask | value << lowBit & mask;
	}
}
