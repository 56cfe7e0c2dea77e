/**
 * One shared IncommingOpcode, built from the arguments 6 and 7.
 */
final class TileGraphics {
	static IncommingOpcode tileGraphicPacket = new IncommingOpcode(6, 7);
}
