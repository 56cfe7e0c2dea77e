/**
 * The server-set options of one interface component (or one slot of it): bit 0 enables the
 * continue option, bits 1 to 10 the right-click options 0 to 9, bit 22 lets the component be the
 * target of a selected spell or item.
 */
final class InterfaceState extends GameObjectBase {
	// Overrides set by the server, keyed by component hash << 32 | slot.
	static NodeHashTable overrides = new NodeHashTable(512);
	int flags;

	InterfaceState(int flags) {
		this.flags = flags;
	}

	final boolean hasContinueOption(int unused) {
		return (flags & 1) != 0;
	}

	final boolean isSet(int option, byte unused) {
		return (flags >> option + 1 & 1) != 0;
	}

	final boolean isTargetable(int unused) {
		return (flags >> 22 & 1) != 0;
	}
}
