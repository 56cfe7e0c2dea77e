/**
 * Holds hitbarSprite, one static int that is zero until assigned.
 */
final class HitbarNode {
	static int hitbarSprite;
}
