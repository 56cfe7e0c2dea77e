/**
 * One shared static int, zero until code elsewhere assigns it.
 */
final class TransitionAngles {
	static int startYaw;
}
