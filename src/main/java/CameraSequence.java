/**
 * Holds one static int, sequence, 0 until assigned.
 */
final class CameraSequence {
	static int sequence;
}
