/**
 * Holds one shared static flag, false until other code sets it.
 */
final class ClipboardFlagHolder {
	static boolean clipboardReady;
}
