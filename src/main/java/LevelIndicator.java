/**
 * Holds otherLevelSprite, one static int that is zero until assigned.
 */
final class LevelIndicator {
	static int otherLevelSprite;
}
