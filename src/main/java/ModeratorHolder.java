/**
 * Holds moderatorLevel as one static int, zero until something sets it.
 */
final class ModeratorHolder {
	static int moderatorLevel;
}
