/**
 * Holds hintHeadIconsSprite, one static int that is zero until assigned.
 */
final class HintIcons {
	static int hintHeadIconsSprite;
}
