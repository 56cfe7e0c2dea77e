/**
 * Holds a shared AWT clipboard reference, null until other code assigns it.
 */
final class ClipboardHolder {
	static java.awt.datatransfer.Clipboard clipboard;
}
