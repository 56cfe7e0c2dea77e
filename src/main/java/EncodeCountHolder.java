final class EncodeCountHolder {
	static int encodeCount;
}
