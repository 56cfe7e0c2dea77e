/**
 * A hint marker the server places: type 1 marks an NPC and 10 a player (targetIndex), 2 a tile
 * position (targetX/targetY, fine units) within range tiles; iconId picks its sprite.
 */
final class HintIcon {
	int type;
	int targetIndex;
	int targetX;
	int targetY;
	int range;
	int iconId;
}
