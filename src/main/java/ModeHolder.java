/**
 * Holds a single static int shared program-wide, zero until some code assigns it.
 */
final class ModeHolder {
	static int mode;
}
