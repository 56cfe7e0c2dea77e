/**
 * Holds one static int, heightOffset, which is zero until assigned.
 */
final class HeightOffsetHolder {
	static int heightOffset;
}
