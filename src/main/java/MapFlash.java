/**
 * A single static counter, cycles, shared program-wide, which Java starts at zero.
 */
final class MapFlash {
	static int cycles;
}
