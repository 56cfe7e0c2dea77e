/**
 * Holds eyeZ as one shared static int, zero until assigned.
 */
final class EyeZHolder {
	static int eyeZ;
}
