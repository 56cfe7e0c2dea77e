// The bytes of one file read whole from an archive.
final class RawFile {
	byte[] data;

	RawFile(byte[] data) {
		this.data = data;
	}
}
