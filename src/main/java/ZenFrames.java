final class ZenFrames {

	// Entries in a frame: one unsigned byte ahead of the per-entry mask bytes.
	static int count(StreamBuffer stream, byte check) {
		return stream.readUnsignedByte(check);
	}
}
