/**
 * Holds one shared float speed, zero at start.
 */
final class RotationSpeeds {
	static float yawSpeed;
}
