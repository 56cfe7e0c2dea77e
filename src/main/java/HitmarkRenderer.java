/**
 * Holds hitmarksSprite, one static int that is zero until assigned.
 */
final class HitmarkRenderer {
	static int hitmarksSprite;
}
