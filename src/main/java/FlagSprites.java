/**
 * Sprites of the "mapflag" group, loaded by GameClient.loadGameData only when archives 8 and 13
 * are open.
 */
final class FlagSprites {
	static DrawableSprite[] flagSprites;
}
