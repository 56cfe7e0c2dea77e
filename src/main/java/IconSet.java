/**
 * Holds prayerIconsSprite, one static int that is zero until assigned.
 */
final class IconSet {
	static int prayerIconsSprite;
}
