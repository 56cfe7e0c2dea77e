/**
 * Holds the static int markMode, zero until it is assigned.
 */
final class SettingIds {
	static int markMode;
}
