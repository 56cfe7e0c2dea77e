/**
 * Holds one shared float angle, 0 until some code sets it.
 */
final class DirectionFade {
	static float fromAngle;
}
