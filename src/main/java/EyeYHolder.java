/**
 * Holds eyeY as one shared static int, zero until assigned.
 */
final class EyeYHolder {
	static int eyeY;
}
