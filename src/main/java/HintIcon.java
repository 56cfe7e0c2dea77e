/**
 * A hint marker the server places: type 1 marks an NPC and 10 a player (targetIndex), 2 a tile
 * position (targetX/targetY, fine units) within range tiles; iconId picks its sprite.
 * The server sets one with DrawUtils.incomingOpcode (8 bytes): the slot (0-7), type (0 none),
 * iconId (bytes), the NPC or player index or the tile x (short), the tile y (short), range (byte);
 * tiles are absolute.
 */
final class HintIcon {
	int type;
	int targetIndex;
	int targetX;
	int targetY;
	int range;
	int iconId;
}
