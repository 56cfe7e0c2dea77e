/**
 * Holds the static int slotIndex, zero until it is assigned.
 */
final class SlotHolder {
	static int slotIndex;
}
