/**
 * Holds eyeX as one shared static int, zero until assigned.
 */
final class EyeXHolder {
	static int eyeX;
}
