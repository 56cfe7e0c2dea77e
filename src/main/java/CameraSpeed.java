/**
 * Holds a camera move's start speed shifted left 8: moveTo turns 3 into 768.
 */
final class CameraSpeed {
	static int startSpeed;
}
